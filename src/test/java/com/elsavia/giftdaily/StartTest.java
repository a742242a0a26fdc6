/*
 * Drives one cold start from the launcher intent through to the main screen. It first installs a
 * game package the server has no record of and seeds the responses for request 1001 (home banner)
 * and request 2002 (game list). Then it follows the started activities until MainActivity is
 * reached and checks the parsed banner and the cached package list. It dismisses the first-run
 * autoplay dialog, walks the four toolbar tabs against the pager's adapter, and ends with the
 * two-press back exit.
 */
package com.elsavia.giftdaily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.elsavia.giftdaily.downloader.DownloadManagerFragment;
import com.elsavia.giftdaily.get.GameRankFragment;
import com.elsavia.giftdaily.get.GetFragment;
import com.elsavia.giftdaily.home.HomeFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Rule
    public StandInServer backend = new StandInServer();

    @Test
    public void launcherGoesThroughLoadingToTheFourTabsAndBackTwiceLeaves() throws Exception {
        Phone.prepare();
        // a game on the phone that the server has not been told of: LoadingActivity reports it
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.sanguo";
        game.applicationInfo = new ApplicationInfo();
        game.applicationInfo.packageName = game.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(game);
        // The banner response must be written before the launch, since the loading path requests
        // it on the way to the main screen and the banner title is asserted from the parsed static
        // field afterwards.
        backend.write("1001.json", "{\"showpingurl\":{\"index\":\"\"},\"index_banner_app\":{\"type1\":{\"value\":\"true\"},"
                + "\"title1\":{\"value\":\"新游首发礼包\"},\"id1\":{\"value\":\"101\"}}}");
        backend.write("2002.json", "{\"game_list\":[{\"game_id\":1001,\"icon\":\"\",\"hot_score\":9},"
                + "{\"game_id\":1002,\"icon\":\"\",\"hot_score\":5}]}");

        // follow keeps taking the next started activity, starting with the launcher intent, and
        // the test expects the chain to end on MainActivity.
        Activity screen = AppStart.follow(AppStart.launcherIntent(), 1500);

        assertEquals(MainActivity.class, screen.getClass());
        MainActivity main = (MainActivity) screen;
        assertEquals("新游首发礼包", HomeFragment.bannerResponse.mHomeBanner.title1.value);
        // The response lists game 1001 first and 1002 second, yet index 1 holds 1001, so the
        // cached list is not kept in response order.
        assertEquals(2, PrefsCache.getPackageList().size());
        assertEquals(1001, PrefsCache.getPackageList().get(1).game_id);
        // a first start asks once, after the home tab is attached, whether videos play by themselves
        Dialog autoPlay = ShadowDialog.getLatestDialog();
        assertTrue(autoPlay.isShowing());
        ((TextView) autoPlay.findViewById(R.id.cancel)).performClick();
        assertFalse(autoPlay.isShowing());

        ViewPager pager = (ViewPager) main.findViewById(R.id.main_view_pager);
        Class<?>[] pages = {HomeFragment.class, GetFragment.class, GameRankFragment.class, DownloadManagerFragment.class};
        int[] tabs = {R.id.toolbar_home, R.id.toolbar_earn, R.id.toolbar_gift, R.id.toolbar_personal};
        assertEquals(4, pager.getAdapter().getCount());
        // Going from the last tab down to index 0 means each check follows a click that moves the
        // pager to a page other than the one just checked.
        for (int i = 3; i >= 0; i--) {
            main.findViewById(tabs[i]).performClick();
            assertEquals(i, pager.getCurrentItem());
            // The adapter's item at each position must be the fragment class listed for that tab,
            // so pages and tabs share one order.
            assertEquals(pages[i], ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(i).getClass());
        }

        // The first back press only shows the exit hint toast and leaves the activity running;
        // only the second one finishes it.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertEquals(main.getString(R.string.press_back_again_for_exit), ShadowToast.getTextOfLatestToast());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
