/*
 * Opens MainActivity the way the loading screen does, clicks a toolbar tab, then checks that each
 * pager page and the pages it links to show the JSON written to the StandInServer rule. game() and
 * topic() build the small game items that the feed, classify, zone and rank answers are made of.
 * Each answer is written before the screen that reads it is built or clicked, because those
 * screens request data as soon as they are set up.
 */
package com.elsavia.giftdaily.get;

import static com.elsavia.giftdaily.Screen.find;
import static com.elsavia.giftdaily.Screen.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.elsavia.giftdaily.MainActivity;
import com.elsavia.giftdaily.PageRouter;
import com.elsavia.giftdaily.Phone;
import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.StandInServer;
import com.elsavia.giftdaily.get.view.GameRankItemLayout;
import com.elsavia.giftdaily.get.view.GameTagListLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The Get tab (MainActivity tab 1: experience feed, recent tests, classify, zones) and the Rank tab (tab 2). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class GetTabTest {

    @Rule
    public StandInServer backend = new StandInServer();

    /**
     * Gives a minimal game with an empty icon and down_num 5. For example, game(1, "测试游戏一") gives
     * {"game_id":1,"title":"测试游戏一","icon":"","down_num":5}.
     */
    static String game(long id, String title) {
        return "{\"game_id\":" + id + ",\"title\":\"" + title + "\",\"icon\":\"\",\"down_num\":5}";
    }

    /**
     * Wraps a game as relation_info and reuses its id as relation_id. topic(3, ...) therefore
     * yields relation_id 3 around game_id 3.
     */
    static String topic(long id, String title) {
        return "{\"relation_id\":" + id + ",\"relation_info\":" + game(id, title) + "}";
    }

    static MainActivity openTab(int toolbarId) {
        Phone.prepare();
        // as LoadingActivity goes on: PageRouter.startPage with the home bundle
        Activity loading = Robolectric.buildActivity(Activity.class).setup().get();
        PageRouter.startPage(loading, PageRouter.homeBundle());
        // Builds MainActivity from the intent that PageRouter.startPage queued, so the home
        // bundle's extras reach it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(loading).getNextStartedActivity()).setup().get();
        // toolbarId chooses the tab: toolbar_earn opens the Get tab and toolbar_gift the Rank tab
        // in these tests.
        main.findViewById(toolbarId).performClick();
        return main;
    }

    @Test
    public void getTabShowsEachPageWithData() throws Exception {
        // One answer carries all three blocks of the first page: today_test_list, topic_list and
        // today_new_list.
        backend.write("2054.json", "{\"today_test_list\":[" + game(1, "测试游戏一") + "," + game(2, "测试游戏二") + "],"
                + "\"topic_list\":[{\"relation_id\":7,\"topic_id\":7,\"name\":\"热门专题\",\"relation_list\":["
                + topic(3, "专题游戏三") + "," + topic(4, "专题游戏四") + "]}],"
                + "\"today_new_list\":[" + game(5, "新游戏五") + "," + game(6, "新游戏六") + "]}");
        backend.write("2053.json", "{\"tag_classify_list\":[{\"name\":\"角色扮演\",\"tag_list\":[{\"name\":\"仙侠\",\"tag_id\":\"11\"},"
                + "{\"name\":\"武侠\",\"tag_id\":\"12\"}]},{\"name\":\"休闲\",\"tag_list\":[{\"name\":\"消除\",\"tag_id\":\"13\"}]}]}");
        backend.write("2057.json", "{\"special_list\":[{\"name\":\"独家专区\",\"relation_list\":[" + topic(10, "专区游戏十") + ","
                + topic(11, "专区游戏十一") + "]},{\"name\":\"精品专区\",\"relation_list\":[" + topic(12, "专区游戏十二") + "]}]}");
        final MainActivity main = openTab(R.id.toolbar_earn);
        final View root = main.getWindow().getDecorView();
        StandInServer.waitFor(() -> shows(root, "专题游戏四"));
        assertTrue(shows(root, "测试游戏二"));
        assertTrue(shows(root, "热门专题"));
        assertTrue(shows(root, "新游戏六"));

        // the recent-tests strip opens the recent open test page
        backend.write("2059.json", "{\"test_list\":[{\"time_at_label\":\"今天\",\"game_list\":["
                + game(8, "开测游戏八") + "]},{\"time_at_label\":\"明天\",\"game_list\":[" + game(9, "开测游戏九") + "]}]}");
        // find locates the GameTagListLayout whose text includes 近期开测 and clicks that strip.
        find(root, GameTagListLayout.class, "近期开测").performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(RecentOpenTestActivity.class.getName(), next.getComponent().getClassName());
        final View recent = Robolectric.buildActivity(RecentOpenTestActivity.class, next).setup().get()
                .getWindow().getDecorView();
        StandInServer.waitFor(() -> shows(recent, "开测游戏九"));
        assertTrue(shows(recent, "开测游戏八"));

        // classify, then zones
        final ViewPager pager = (ViewPager) root.findViewById(R.id.pager);
        // Page 1 shows the classify groups and page 2 the zones, judging by the texts awaited
        // after each switch.
        pager.setCurrentItem(1, false);
        StandInServer.waitFor(() -> shows(root, "武侠"));
        assertTrue(shows(root, "休闲"));
        pager.setCurrentItem(2, false);
        StandInServer.waitFor(() -> shows(root, "专区游戏十一"));
        assertTrue(shows(root, "精品专区"));
    }

    @Test
    public void rankTabShowsItsBlocksAndMoreOpensTheRanking() throws Exception {
        // 热门榜 has topic_id 1 and relation_id 2, so the two fields differ. The index check below
        // shows which one the More button passes.
        backend.write("2055.json", "{\"topic_list\":[{\"name\":\"热门榜\",\"topic_id\":1,\"relation_id\":2,\"relation_list\":["
                + topic(1, "榜单游戏一") + "," + topic(2, "榜单游戏二") + "]},{\"name\":\"新游榜\",\"topic_id\":2,\"relation_id\":1,"
                + "\"relation_list\":[" + topic(3, "榜单游戏三") + "," + topic(4, "榜单游戏四") + "]}]}");
        // The ranking list read by NewGameRankActivity once it is set up.
        backend.write("2058.json", "{\"rank_list\":[" + game(5, "排行游戏五") + "," + game(6, "排行游戏六") + "]}");
        final MainActivity main = openTab(R.id.toolbar_gift);
        final View root = main.getWindow().getDecorView();
        StandInServer.waitFor(() -> shows(root, "榜单游戏四"));
        assertTrue(shows(root, "热门榜"));
        assertTrue(shows(root, "榜单游戏二"));

        find(root, GameRankItemLayout.class, "热门榜").findViewById(R.id.game_more).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(NewGameRankActivity.class.getName(), next.getComponent().getClassName());
        // "1" is the topic_id of 热门榜, not its relation_id 2, and it arrives as a string.
        assertEquals("1", next.getStringExtra("index"));
        final View ranking = Robolectric.buildActivity(NewGameRankActivity.class, next).setup().get()
                .getWindow().getDecorView();
        StandInServer.waitFor(() -> shows(ranking, "排行游戏六"));
        assertTrue(shows(ranking, "排行游戏五"));
    }
}
