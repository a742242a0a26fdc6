/*
 * Drives MainActivity's download tab against the backend rule. It installs packages with chosen
 * version codes, serves game lists built from JSON, and stores tasks waiting for Wi-Fi. The tests
 * then read what the installed, downloading and played pages show. Static helpers such as install,
 * game, waitingForWifi and page are shared with DownloadFlowTest. The last test sends the system's
 * package added and removed broadcasts and checks how DownloadInfoDao's records move.
 */
package com.elsavia.giftdaily.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.elsavia.giftdaily.MainActivity;
import com.elsavia.giftdaily.Phone;
import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.Screen;
import com.elsavia.giftdaily.SignIn;
import com.elsavia.giftdaily.StandInServer;
import com.elsavia.giftdaily.database.DownloadInfoDao;
import com.elsavia.giftdaily.downloader.item.DownloadItem;
import com.elsavia.giftdaily.downloader.item.DownloadTask;
import com.elsavia.giftdaily.get.view.GameUpdateLayout;
import com.elsavia.giftdaily.home.response.HomeRelationInfo;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** MainActivity's tab 3 (DownloadManagerFragment) and what its pages show. */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTabTest {

    @Rule
    public StandInServer backend = new StandInServer();

    /**
     * Some tests sign in, so every test ends by signing out to keep that state out of the tests
     * that follow.
     */
    @After
    public void logOut() {
        SignIn.logOut();
    }

    /**
     * Registers a package with the shadow package manager at the given versionCode; comparing it
     * with the server's version_code decides whether an update is shown.
     */
    static void install(String pkg, int versionCode) {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionCode = versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /**
     * Builds one game_list entry whose version_name is the version code plus ".0" and whose
     * down_url is the package name plus ".apk" on the download host.
     */
    static String game(long id, String title, String pkg, int versionCode) {
        return "{\"game_id\":" + id + ",\"title\":\"" + title + "\",\"icon\":\"http://img.portal.example/" + id
                + ".png\",\"android_down\":{\"package\":\"" + pkg + "\",\"version_code\":" + versionCode
                + ",\"version_name\":\"" + versionCode + ".0\",\"file_size\":1024,\"down_url\":\"http://dl.portal.example/"
                + pkg + ".apk\"}}";
    }

    /** A game (伽马, gamma.apk) saved while waiting for Wi-Fi: a downloading record of its own; its task id. */
    static int waitingForWifi() {
        DownloadItem waiting = new DownloadItem();
        waiting.name = "伽马";
        waiting.packageName = "com.example.gamma";
        waiting.downloadUrl = "http://dl.portal.example/gamma.apk";
        // The returned task id must be non-zero; the callers assert this, and DownloadFlowTest
        // looks the record up by it.
        return DownloadTaskManager.enqueueDownloadMobile(RuntimeEnvironment.getApplication(), waiting);
    }

    /**
     * The fragments of the download tab live in its child fragment manager, so the search goes one
     * level down; it fails the test with an AssertionError if no page of that type exists.
     */
    static <T extends Fragment> T page(MainActivity main, Class<T> type) {
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab instanceof DownloadManagerFragment) {
                for (Fragment page : tab.getChildFragmentManager().getFragments()) {
                    if (type.isInstance(page)) {
                        return type.cast(page);
                    }
                }
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static MainActivity openTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling first lets MainActivity's posted startup work finish before the toolbar click
        // switches to the tab.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.toolbar_personal).performClick();
        return main;
    }

    /**
     * Items of other types are skipped, so header or group rows don't add entries to the list.
     */
    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof HomeRelationInfo) {
                titles.add(((HomeRelationInfo) item).title);
            } else if (item instanceof DownloadTask) {
                titles.add(((DownloadTask) item).name);
            }
        }
        return titles;
    }

    @Test
    public void pagesLoadWhenTheTabOpens() throws Exception {
        Phone.prepare();
        // The installed versions equal the server's versions, so no update banner may appear.
        install("com.example.alpha", 3);
        install("com.example.beta", 5);
        backend.write("api-ku.portal.example/2108.json", "{\"game_list\":[" + game(101, "阿尔法", "com.example.alpha", 3) + ","
                + game(102, "贝塔", "com.example.beta", 5) + "],\"pagination\":{\"page\":1,\"pageSize\":20,\"totalCount\":2}}");
        // a game saved while waiting for Wi-Fi: a downloading record of its own
        assertTrue(waitingForWifi() != 0);

        MainActivity main = openTab();
        final InstalledFragment installed = page(main, InstalledFragment.class);
        // The list is shown only after loading completes, so its visibility is the signal to read
        // it.
        StandInServer.waitFor(() -> installed.dragListController.getListView().getVisibility() == View.VISIBLE);
        // the downloading group first, then the installed games; no update, so no banner
        assertEquals(Arrays.asList("伽马", "阿尔法", "贝塔"), titles(installed.dragListController.getListView()));
        assertEquals(View.GONE, installed.gameUpdateLayout.getVisibility());

        // The pager belongs to the parent fragment, the download tab, and page 1 is
        // DownloadingFragment.
        ViewPager pages = (ViewPager) installed.getParentFragment().getView().findViewById(R.id.pager);
        pages.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        // its rows are there; the list itself stays hidden until setAbsAdapter shows it
        ViewGroup container = (ViewGroup) page(main, DownloadingFragment.class).getView().findViewById(R.id.container);
        // The first child of the container is the page's ListView, which already has its rows even
        // while it is hidden.
        assertEquals(Arrays.asList("伽马"), titles((ListView) container.getChildAt(0)));
    }

    @Test
    public void aStoredDownloadShowsWhenTheServerHasNoInstalledGame() throws Exception {
        Phone.prepare();
        backend.write("api-ku.portal.example/2108.json", "{\"game_list\":[],\"pagination\":{\"page\":1,\"pageSize\":20,\"totalCount\":0}}");
        assertTrue(waitingForWifi() != 0);

        // An empty game_list must still show the stored download, with the loading view hidden.
        final InstalledFragment installed = page(openTab(), InstalledFragment.class);
        StandInServer.waitFor(() -> installed.dragListController.getListView().getVisibility() == View.VISIBLE);
        assertEquals(Arrays.asList("伽马"), titles(installed.dragListController.getListView()));
        assertEquals(View.GONE, installed.dragListController.getLoadingView().getVisibility());
    }

    @Test
    public void updatesListShowsAnOlderInstalledGameAndOpensTheUpdates() throws Exception {
        Phone.prepare();
        // alpha is installed at version 1 while the server lists version 3, and beta matches at 5,
        // so exactly one update is counted.
        install("com.example.alpha", 1);
        install("com.example.beta", 5);
        backend.write("api-ku.portal.example/2108.json", "{\"game_list\":[" + game(101, "阿尔法", "com.example.alpha", 3) + ","
                + game(102, "贝塔", "com.example.beta", 5) + "],\"pagination\":{\"page\":1,\"pageSize\":20,\"totalCount\":2}}");

        MainActivity main = openTab();
        final TextView tip = (TextView) page(main, InstalledFragment.class).gameUpdateLayout.findViewById(R.id.tv_tip);
        StandInServer.waitFor(() -> tip.getText().length() > 0);
        assertEquals("共1款游戏可更新", tip.getText().toString());
        GameUpdateLayout banner = page(main, InstalledFragment.class).gameUpdateLayout;
        assertEquals(View.VISIBLE, banner.getVisibility());

        banner.performClick();
        Intent toUpdates = shadowOf(main).getNextStartedActivity();
        DownloadUpdateActivity updates = Robolectric.buildActivity(DownloadUpdateActivity.class, toUpdates).setup().get();
        RecyclerView list = (RecyclerView) updates.findViewById(R.id.rv_view);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("阿尔法", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        // The new version text is game()'s version_name for version code 3, that is "3.0".
        assertEquals("3.0", ((TextView) list.getChildAt(0).findViewById(R.id.tv_new_v)).getText().toString());
    }

    @Test
    public void playedPageListsAGameThatHasNoDownload() throws Exception {
        // The played page needs a signed-in player; 2001.json answers the user info request.
        SignIn.asPlayer(backend, "13800000000");
        Phone.prepare();
        backend.write("2001.json", "{\"uid\":1001,\"username\":\"玩家一号\",\"userLevel\":{\"level\":1,\"growing\":[0,100]}}");
        // This game has no android_down entry, so there is no package or download url, and it
        // still has to be listed.
        backend.write("api-ku.portal.example/2112.json", "{\"game_list\":[{\"game_id\":103,\"title\":\"德尔塔\"}],"
                + "\"pagination\":{\"page\":1,\"pageSize\":20,\"totalCount\":1}}");

        MainActivity main = openTab();
        ViewPager pages = (ViewPager) page(main, InstalledFragment.class).getParentFragment().getView().findViewById(R.id.pager);
        // swiped across to the played page, one page at a time
        pages.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        pages.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        final GamePlayedFragment played = page(main, GamePlayedFragment.class);
        // Waits until the played page's views show the game's title.
        StandInServer.waitFor(() -> Screen.text(played.getView()).contains("德尔塔"));
    }

    @Test
    public void packageMonitorFollowsTheSystemsPackageBroadcasts() throws Exception {
        Phone.prepare();
        Application app = RuntimeEnvironment.getApplication();
        for (String pkg : new String[] {"com.example.alpha", "com.example.beta"}) {
            DownloadItem item = new DownloadItem();
            item.name = pkg;
            item.packageName = pkg;
            item.downloadUrl = "http://dl.portal.example/" + pkg + ".apk";
            // Both records are stored as downloading tasks waiting for mobile confirmation.
            DownloadTaskManager.enqueueDownloadMobile(app, item);
        }
        DownloadInfoDao dao = DownloadInfoDao.getInstance();

        // An added package moves the matching record to the downloaded set and leaves beta
        // downloading.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.alpha")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("com.example.alpha", dao.getDownloaded(app).get(0).packageName);
        assertEquals("com.example.beta", dao.getDownloading(app).get(0).packageName);

        // A removed package drops its record, leaving only beta.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.alpha")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, dao.getAllSorted(app).size());
    }
}
