/*
 * Drives the home tab of a fully set-up MainActivity and checks the list, the header's top video
 * and the special history through their views. Each test writes an action's answer before the
 * click that sends its request, and rewrites the same file between clicks to serve later pages.
 * StandInServer.waitFor then polls until a view shows the result. page and topic build the JSON
 * answers, and rows counts only the list's data rows.
 */
package com.elsavia.giftdaily.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.bd.aide.lib.view.listview.DragListview;

import com.elsavia.giftdaily.MainActivity;
import com.elsavia.giftdaily.Phone;
import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.Screen;
import com.elsavia.giftdaily.StandInServer;
import com.elsavia.giftdaily.home.view.HomeHeaderView;
import com.elsavia.giftdaily.home.view.SampleCoverVideo;
import com.elsavia.giftdaily.SignIn;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The home tab of MainActivity against the stand-in: its list (GameInfoAction 2200, then
 * RelationListAction 2203), the header's top video (GameVideoAction 2052) and the special's
 * history (SpecialListAction 2600, follow SpecialDetailAction 2109).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * JUnit builds a new test object for every test, so each test gets its own backend. Requests
     * in received are matched here by their action number followed by a space.
     */
    @Rule
    public StandInServer backend = new StandInServer();

    /**
     * Runs after every test, so a player signed in by one test does not carry over into the next.
     */
    @After
    public void logOut() {
        SignIn.logOut();
    }

    /**
     * The ids are offsets of id: site_id is 500+id and game_id is 900+id. So topic(41, ...)
     * carries site_id 541, the siteId the history test expects.
     */
    private static String topic(int id, String name) {
        return "{\"relation_id\":" + id + ",\"relation_type\":1,\"name\":\"" + name + "\",\"relation_info\":{\"site_id\":"
                + (500 + id) + ",\"game_id\":" + (900 + id) + ",\"title\":\"" + name + "\",\"video_play_status\":1,"
                + "\"video_info\":{\"video_id\":\"v" + id + "\",\"title\":\"" + name + "\"}}}";
    }

    /**
     * Builds one page: the fixed top topic (id 1), a special holding history topics 41 and 42, one
     * recommended topic per id, and pageSize 2. With a total of 6 there are three pages of two, so
     * page 3 is the last one.
     */
    private static String page(int page, int total, int... ids) {
        StringBuilder list = new StringBuilder();
        for (int id : ids) {
            // A comma goes only between entries, and a repeated id yields a repeated entry.
            list.append(list.length() > 0 ? "," : "").append(topic(id, "游戏" + id));
        }
        return "{\"topic_top\":" + topic(1, "置顶游戏") + ",\"special_info\":{\"special_id\":31,\"name\":\"专辑\","
                + "\"special_type\":2,\"list\":[" + topic(41, "往期一") + "," + topic(42, "往期二") + "]},"
                + "\"recommend_list\":[" + list + "],\"pagination\":{\"page\":" + page + ",\"pageSize\":2,\"totalCount\":"
                + total + "}}";
    }

    private MainActivity openHome() throws Exception {
        Phone.prepare();
        // setup takes MainActivity through create, start and resume, so the home fragment has its
        // view before the test looks for it.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Fails the test with an AssertionError, rather than returning null, when no home fragment is
     * attached.
     */
    private static View homeView(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeFragment) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no home tab");
    }

    /**
     * The adapter count includes header and footer views. With a count of 4, one header and one
     * footer, this gives 2 rows.
     */
    private static int rows(DragListview list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void homeListLoadsMoreToTheLastPageAndRefreshesOnATapOfItsTab() throws Exception {
        backend.write("2200.json", page(1, 6, 11, 12));
        MainActivity main = openHome();
        final DragListview list = Screen.find(homeView(main), DragListview.class);
        StandInServer.waitFor(() -> rows(list) == 2);

        // Later pages come from action 2203. The click goes to the footer content's grandparent,
        // the view the test taps to load more.
        backend.write("2203.json", page(2, 6, 13, 14));
        ((View) list.findViewById(R.id.listview_footer_content).getParent().getParent()).performClick();
        StandInServer.waitFor(() -> rows(list) == 4);
        backend.write("2203.json", page(3, 6, 15, 16));
        ((View) list.findViewById(R.id.listview_footer_content).getParent().getParent()).performClick();
        StandInServer.waitFor(() -> rows(list) == 6);
        // After three pages of two rows each (2+2+2 = 6 of 6), the footer hint shows the no-more
        // text.
        assertEquals(main.getString(R.string.listview_footer_no_more),
                ((TextView) list.findViewById(R.id.listview_footer_hint_textview)).getText().toString());

        // a second tap on the selected home tab, with the list at its top, reloads page 1
        backend.write("2200.json", page(1, 6, 17, 18));
        main.findViewById(R.id.toolbar_home).performClick();
        main.findViewById(R.id.toolbar_home).performClick();
        // The reload replaces the six rows with page 1's two, which is why the wait is for exactly
        // 2.
        StandInServer.waitFor(() -> rows(list) == 2);
        // The refresh flag in the 2200 request tells this reload apart from the first load.
        assertTrue(backend.received().stream().anyMatch(r -> r.startsWith("2200 ") && r.contains("\"refresh\":1")));
    }

    @Test
    public void loadMoreLeavesOutAnEntryTheListAlreadyShows() throws Exception {
        // Page 1 keeps its own repeat of 11, giving 3 rows.
        backend.write("2200.json", page(1, 6, 11, 12, 11));
        MainActivity main = openHome();
        final DragListview list = Screen.find(homeView(main), DragListview.class);
        StandInServer.waitFor(() -> rows(list) == 3);

        // Page 2 brings 11 again plus 13. Only 13 is added, so the rows go from 3 to 4, not 5.
        backend.write("2203.json", page(2, 6, 11, 13));
        ((View) list.findViewById(R.id.listview_footer_content).getParent().getParent()).performClick();
        StandInServer.waitFor(() -> rows(list) == 4);
        assertTrue(Screen.text(list).contains("游戏13"));
    }

    @Test
    public void topVideoStartsPausesAndGoesFullscreenWithSound() throws Exception {
        backend.write("2200.json", page(1, 2, 11, 12));
        // Action 2052 answers the address of the stream the header's top video plays.
        backend.write("2052.json", "{\"video_info\":{\"m3u8_url\":\"http://video.example/v1.m3u8\"}}");
        MainActivity main = openHome();
        final HomeHeaderView header = Screen.find(homeView(main), HomeHeaderView.class);
        final DragListview list = Screen.find(homeView(main), DragListview.class);
        StandInServer.waitFor(() -> rows(list) == 2);
        final SampleCoverVideo video = header.findViewById(R.id.top_ve).findViewById(R.id.video_item_player);
        assertEquals(View.VISIBLE, video.getVisibility());

        // start toggles: the first click plays, the second pauses, and the third resumes, leaving
        // the video playing for fullscreen.
        video.findViewById(R.id.start).performClick();
        StandInServer.waitFor(() -> video.getCurrentState() == GSYVideoPlayer.CURRENT_STATE_PLAYING);
        View mute = video.findViewById(R.id.iv_needmute);
        // Inline playback runs muted, which shows as a selected mute button.
        assertTrue(mute.isSelected());
        video.findViewById(R.id.start).performClick();
        assertEquals(GSYVideoPlayer.CURRENT_STATE_PAUSE, video.getCurrentState());
        video.findViewById(R.id.start).performClick();

        // Fullscreen plays in a separate player that takes over the playing state with sound. The
        // inline mute button is cleared as well.
        video.getFullscreenButton().performClick();
        GSYVideoPlayer full = video.getCurrentPlayer();
        assertNotSame(video, full);
        assertEquals(GSYVideoPlayer.CURRENT_STATE_PLAYING, full.getCurrentState());
        assertFalse(full.findViewById(R.id.iv_needmute).isSelected());
        assertFalse(mute.isSelected());

        // After returning from fullscreen, the inline player is muted again and keeps playing.
        assertTrue(GSYVideoPlayer.backFromWindowFull(main));
        assertTrue(mute.isSelected());
        assertEquals(GSYVideoPlayer.CURRENT_STATE_PLAYING, video.getCurrentState());
    }

    @Test
    public void specialHistoryListsTheSiteSpecialsAndFollowsOne() throws Exception {
        backend.write("2200.json", page(1, 2, 11, 12));
        MainActivity main = openHome();
        final DragListview list = Screen.find(homeView(main), DragListview.class);
        StandInServer.waitFor(() -> rows(list) == 2);
        SignIn.asPlayer(backend, "13800000000");

        // Two specials are answered; the second has id 32 and two history topics. Action 2109
        // answers the follow with an empty object.
        backend.write("2600.json", "{\"special_list\":[{\"special_id\":31,\"name\":\"专辑一\",\"special_type\":2,\"list\":["
                + topic(41, "往期一") + "]},{\"special_id\":32,\"name\":\"专辑二\",\"special_type\":2,\"list\":["
                + topic(43, "往期三") + "," + topic(44, "往期四") + "]}],"
                + "\"pagination\":{\"page\":1,\"pageSize\":10,\"totalCount\":2}}");
        backend.write("2109.json", "{}");
        Screen.find(homeView(main), HomeHeaderView.class).findViewById(R.id.tv_history).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(HistorySpecialActivity.class.getName(), intent.getComponent().getClassName());
        // 541 is the site_id of topic 41 (500 + 41), the first entry in the page's special list.
        assertEquals(541, intent.getIntExtra("siteId", 0));

        HistorySpecialActivity history = Robolectric.buildActivity(HistorySpecialActivity.class, intent).setup().get();
        // headView gets one child per special, so child 1 is the second special, id 32.
        final ViewGroup specials = history.headView;
        StandInServer.waitFor(() -> specials.getChildCount() == 2);
        TextView name = specials.getChildAt(1).findViewById(R.id.tv_name);
        assertEquals("专辑二", name.getText().toString());

        final TextView follow = specials.getChildAt(1).findViewById(R.id.tv_attention);
        assertEquals(View.VISIBLE, specials.getChildAt(1).findViewById(R.id.fl_attention).getVisibility());
        assertEquals(history.getString(R.string.text_game_attend_all), follow.getText().toString());
        follow.performClick();
        // The follow button turns selected and switches its text only after the 2109 answer.
        StandInServer.waitFor(follow::isSelected);
        assertEquals(history.getString(R.string.text_product_attended), follow.getText().toString());
        // The follow request carries the special's id, 32.
        assertTrue(backend.received().stream().anyMatch(r -> r.startsWith("2109 ") && r.contains("32")));
    }
}
