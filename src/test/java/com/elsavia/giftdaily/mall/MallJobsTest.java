package com.elsavia.giftdaily.mall;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.elsavia.giftdaily.OnScreen;
import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.StandInServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The credit mall's jobs against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MallJobsTest {

    @Rule
    public StandInServer backend = new StandInServer();

    @Test
    public void panicBuyShowsTheProductsOfEachSession() throws Exception {
        backend.write("api-wango.portal.example/1003.json", "{\"panicBuying\":["
                + "{\"id\":1,\"startTime\":1000,\"title\":\"10:00\",\"status\":{\"id\":1,\"text\":\"抢购中\"}},"
                + "{\"id\":2,\"startTime\":1400,\"title\":\"14:00\",\"status\":{\"id\":2,\"text\":\"即将开始\"}}],"
                + "\"products\":[{\"id\":1,\"productId\":501,\"name\":\"话费充值卡\",\"priceRated2Credit\":100,\"marketPriceRated2Credit\":200},"
                + "{\"id\":2,\"productId\":502,\"name\":\"游戏周边抱枕\",\"priceRated2Credit\":300,\"marketPriceRated2Credit\":400}]}");

        // The session on sale hands its products to its page; the page opened first (the last)
        // asks for its own with its startTime.
        PanicBuyActivity activity = Robolectric.buildActivity(PanicBuyActivity.class).setup().get();
        final ViewPager pager = (ViewPager) activity.findViewById(R.id.view_pager);
        StandInServer.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        for (int i = 0; i < 2; i++) {
            pager.setCurrentItem(i);
            final Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(i);
            StandInServer.waitFor(() -> OnScreen.shows(page.getView(), "话费充值卡")
                    && OnScreen.shows(page.getView(), "游戏周边抱枕"));
        }
    }
}
