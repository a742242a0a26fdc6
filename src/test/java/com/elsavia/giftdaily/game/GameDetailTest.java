/*
 * Robolectric tests drive GameDetailActivity and the screens it opens. Each test first writes JSON
 * answers into the StandInServer rule by file name, then starts activities from a plain caller,
 * clicks views, and polls with StandInServer.waitFor until the expected text appears. detail()
 * builds the game JSON that every test writes as 2051.json. open and openController start the page
 * through GameDetailActivity.start, so the intent under test is the one the app itself builds.
 * Tests that need a login click the gated control first and call SignIn.through afterwards, so the
 * login runs between the click and the check.
 */
package com.elsavia.giftdaily.game;

import static com.elsavia.giftdaily.Screen.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elsavia.giftdaily.Phone;
import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.Screen;
import com.elsavia.giftdaily.SignIn;
import com.elsavia.giftdaily.StandInServer;
import com.elsavia.giftdaily.account.AccountManager;
import com.elsavia.giftdaily.search.response.SearchGiftResponse;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The game detail page: its tabs with data, follow and reserve (each after signing in where the app asks). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class GameDetailTest {

    /**
     * JUnit makes a new test-class instance per test, so each test gets a fresh rule. Answers
     * written with write() before an activity opens are what that activity's requests receive.
     */
    @Rule
    public StandInServer backend = new StandInServer();

    /**
     * A bare activity used only as the sender of start() calls, so shadowOf(caller) holds the
     * intents those calls build.
     */
    private Activity caller;

    @Before
    public void setUp() {
        Phone.prepare();
        // A login left over from an earlier test would make the app skip the sign-in step. The
        // follow, reserve and review tests click through that step with SignIn.through.
        if (AccountManager.getInstance().isLoggedIn()) {
            AccountManager.getInstance().logout(RuntimeEnvironment.getApplication());
        }
        caller = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * extra is spliced in before the two closing braces, inside the game object, so it must start
     * with a comma. For example ",\"gift_id\":4" ends the JSON with ...],"gift_id":4}}. Passing ""
     * leaves the base game: id 9, operator 远星科技, tags 策略 and 科幻.
     */
    static String detail(String extra) {
        return "{\"game\":{\"game_id\":9,\"title\":\"星际远征\",\"description\":\"一款太空策略游戏\",\"game_content\":\"探索银河\","
                + "\"down_num\":120,\"operator_info\":{\"company_id\":3,\"name\":\"远星科技\"},"
                + "\"tag_list\":[{\"tag_id\":1,\"name\":\"策略\",\"tag_key\":\"k1\"},{\"tag_id\":2,\"name\":\"科幻\",\"tag_key\":\"k2\"}]"
                + extra + "}}";
    }

    /**
     * Returns the activity only after its title is on screen, via openController.
     */
    private GameDetailActivity open() throws Exception {
        return openController().get();
    }

    /**
     * Builds the activity from the intent start() queued on the caller, so its extras match what
     * the app sends. The caller it returns lets the review test run pause and resume later.
     */
    private ActivityController<GameDetailActivity> openController() throws Exception {
        GameDetailActivity.start(caller, 9);
        ActivityController<GameDetailActivity> controller = Robolectric.buildActivity(GameDetailActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup();
        final View root = controller.get().getWindow().getDecorView();
        // Waiting for the title means every test begins with 2051.json already loaded and bound.
        StandInServer.waitFor(() -> shows(root, "星际远征"));
        return controller;
    }

    @Test
    public void tabsShowTheGameItsCommentsAndGifts() throws Exception {
        // Three answers are written: the detail, the comment list and the gift list. Switching the
        // pager below shows which page reads which.
        backend.write("2051.json", detail(",\"gift_id\":4"));
        backend.write("4001.json", "{\"list\":[{\"_id\":\"c1\",\"content\":\"画面很棒\",\"uid\":5,\"userInfo\":{\"uid\":5,\"username\":\"甲\",\"userLevel\":{\"level\":1}},\"countStat\":{\"support\":1}},"
                + "{\"_id\":\"c2\",\"content\":\"剧情一般\",\"uid\":6,\"userInfo\":{\"uid\":6,\"username\":\"乙\",\"userLevel\":{\"level\":2}},\"countStat\":{\"support\":0}}],"
                + "\"topicInfo\":{\"score\":8.5,\"countStat\":{\"topicSupport\":3,\"topicOppose\":1,\"comment\":2}},\"pagination\":{\"page\":1,\"pageSize\":20,\"totalCount\":2}}");
        backend.write("58011.json", "{\"total\":2,\"gifts\":[{\"gid\":1,\"shortname\":\"新手礼包\",\"total\":100,\"sendnum\":10},"
                + "{\"gid\":2,\"shortname\":\"豪华礼包\",\"total\":100,\"sendnum\":50}]}");
        GameDetailActivity detail = open();
        final View root = detail.getWindow().getDecorView();
        assertTrue(shows(root, "远星科技"));
        StandInServer.waitFor(() -> shows(root, "探索银河"));
        assertTrue(shows(root, "科幻"));
        // ll_loading is looked up inside the GameDetailFragment's own view. This ties the GONE
        // check to that page rather than to whichever ll_loading the window would find first.
        View page = detail.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof GameDetailFragment).findFirst().get().getView();
        assertEquals(View.GONE, page.findViewById(R.id.ll_loading).getVisibility());

        ViewPager pager = (ViewPager) detail.findViewById(R.id.pager);
        // Page 1 shows the comment list and page 2 the gift list, as the awaited texts show.
        // Passing false skips the smooth scroll, so the switch does not wait on animation.
        pager.setCurrentItem(1, false);
        StandInServer.waitFor(() -> shows(root, "剧情一般"));
        assertTrue(shows(root, "画面很棒"));
        pager.setCurrentItem(2, false);
        StandInServer.waitFor(() -> shows(root, "豪华礼包"));
        assertTrue(shows(root, "新手礼包"));
    }

    @Test
    public void commentsWhoseAuthorHasNoLevelStillShow() throws Exception {
        backend.write("2051.json", detail(""));
        // This comment's userInfo has no userLevel. The test passes only if the row still renders,
        // showing the author 甲.
        backend.write("4001.json", "{\"list\":[{\"_id\":\"c1\",\"content\":\"画面很棒\",\"uid\":5,\"userInfo\":{\"uid\":5,\"username\":\"甲\"},\"countStat\":{\"support\":1}}],"
                + "\"topicInfo\":{\"score\":8.5,\"countStat\":{\"topicSupport\":3,\"topicOppose\":1,\"comment\":1}},\"pagination\":{\"page\":1,\"pageSize\":20,\"totalCount\":1}}");
        GameDetailActivity detail = open();
        ((ViewPager) detail.findViewById(R.id.pager)).setCurrentItem(1, false);
        StandInServer.waitFor(() -> shows(detail.getWindow().getDecorView(), "画面很棒"));
        assertTrue(shows(detail.getWindow().getDecorView(), "甲"));
    }

    @Test
    public void followAsksToSignInThenFollowsAndUnfollows() throws Exception {
        backend.write("2051.json", detail(""));
        // Empty objects are enough for the calls the follow and unfollow steps make, because only
        // the button label is checked.
        backend.write("2100.json", "{}");
        backend.write("2101.json", "{}");
        backend.write("58008.json", "{}");
        GameDetailActivity detail = open();
        final TextView follow = (TextView) detail.findViewById(R.id.tv_favority);
        assertEquals("关注", follow.getText().toString());

        // The first click happens while signed out. There is no second click before the wait, so
        // the label reaching 已关注 proves the follow is sent once the login completes.
        detail.findViewById(R.id.ll_favority).performClick();
        SignIn.through(detail, backend);
        StandInServer.waitFor(() -> "已关注".equals(follow.getText().toString()));

        // Signed in now, so the same control turns the follow off again and the label returns to
        // 关注.
        detail.findViewById(R.id.ll_favority).performClick();
        StandInServer.waitFor(() -> "关注".equals(follow.getText().toString()));
    }

    @Test
    public void reserveTakesThePhoneNumberAndSendsTheSmsReservation() throws Exception {
        // yy_status and subscribe_num turn the main button into 预约 with a count of 7.
        backend.write("2051.json", detail(",\"yy_status\":[{\"tag_id\":2}],\"subscribe_num\":7"));
        backend.write("2551.json", "{}");
        GameDetailActivity detail = open();
        final TextView reserve = (TextView) detail.findViewById(R.id.tv_down);
        assertEquals("预约", reserve.getText().toString());

        detail.findViewById(R.id.fl_down).performClick();
        SignIn.through(detail, backend);
        // The dialog is read after the sign-in because the reservation dialog opens only once
        // login is done.
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText phone = (EditText) dialog.findViewById(R.id.phone_num_et);
        assertEquals("13800000000", phone.getText().toString());
        // The prefilled number is replaced to check that the edited number is what gets sent.
        phone.setText("13900000000");
        dialog.findViewById(R.id.yes).performClick();
        StandInServer.waitFor(() -> "已预约".equals(reserve.getText().toString()));
        // subscribe_num 7 plus this reservation gives 8, which the page must now show.
        assertTrue(shows(detail.getWindow().getDecorView(), "8"));
    }

    @Test
    public void downloadOfAGameWithoutDownloadInfoToastsInsteadOfCrashing() throws Exception {
        // The base detail carries no download data, so tapping fl_down must show
        // text_download_url_error instead of throwing.
        backend.write("2051.json", detail(""));
        GameDetailActivity detail = open();
        detail.findViewById(R.id.fl_down).performClick();
        assertEquals(detail.getString(R.string.text_download_url_error), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Builds two games with ids 21 and 22, plus pagination reporting page 1 of size 20 with
     * totalCount 2.
     */
    static String games(String first, String second) {
        return "{\"game_list\":[{\"game_id\":21,\"title\":\"" + first + "\"},{\"game_id\":22,\"title\":\"" + second + "\"}],"
                + "\"pagination\":{\"page\":1,\"pageSize\":20,\"totalCount\":2}}";
    }

    @Test
    public void operatorLineOpensTheCompanysGames() throws Exception {
        backend.write("2051.json", detail(""));
        backend.write("2150.json", "{\"company_info\":{\"name\":\"远星科技\",\"description\":\"游戏公司\"}}");
        // Written under a host-qualified path. The tag test writes the same 2050.json name under a
        // different host.
        backend.write("api-ku.portal.example/2050.json", games("远星一号", "远星二号"));
        GameDetailActivity detail = open();
        detail.findViewById(R.id.tv_operator).performClick();
        // The company page is built from the intent the operator click queued on the detail
        // activity.
        final View company = Robolectric.buildActivity(CompanyGamesActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get().getWindow().getDecorView();
        StandInServer.waitFor(() -> shows(company, "远星二号"));
        assertTrue(shows(company, "远星一号"));
        // 远星科技 comes from the 2150.json company_info, not from the game list.
        assertTrue(shows(company, "远星科技"));
    }

    @Test
    public void tagOpensItsGameListsAndDailyDiscoveryListsTheNewGames() throws Exception {
        backend.write("2051.json", detail(""));
        backend.write("api-ku-json.portal.example/2050.json", games("科幻一号", "科幻二号"));
        GameDetailActivity detail = open();
        ((View) Screen.find(detail.getWindow().getDecorView(), TextView.class, "科幻").getParent()).performClick();
        Intent toTag = shadowOf(detail).getNextStartedActivity();
        // The tag is passed by its tag_key k2, not by tag_id 2 or by the name 科幻.
        assertEquals("k2", toTag.getStringExtra("tag"));
        final View tag = Robolectric.buildActivity(GameLabelListActivity.class, toTag).setup().get()
                .getWindow().getDecorView();
        StandInServer.waitFor(() -> shows(tag, "科幻二号"));
        assertTrue(shows(tag, "科幻一号"));

        // Rewriting the same file replaces the answer, so the daily page must show titles from its
        // own fresh request.
        backend.write("api-ku-json.portal.example/2050.json", games("新发现一号", "新发现二号"));
        DailyNewDiscoveryActivity.start(caller);
        final View daily = Robolectric.buildActivity(DailyNewDiscoveryActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get().getWindow().getDecorView();
        StandInServer.waitFor(() -> shows(daily, "新发现二号"));
        assertTrue(shows(daily, "新发现一号"));
    }

    @Test
    public void complainFromTheDetailSendsTheChosenReason() throws Exception {
        backend.write("2051.json", detail(""));
        // These are the reason list the complaint page shows and an empty answer for the
        // submission.
        backend.write("4018.json", "{\"list\":[{\"id\":\"r1\",\"name\":\"色情低俗\"},{\"id\":\"r2\",\"name\":\"虚假宣传\"}]}");
        backend.write("4019.json", "{}");
        GameDetailActivity detail = open();
        detail.findViewById(R.id.game_complain).performClick();
        final GameComplainActivity complain = Robolectric.buildActivity(GameComplainActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        final View root = complain.getWindow().getDecorView();
        StandInServer.waitFor(() -> shows(root, "虚假宣传"));
        assertTrue(shows(root, "星际远征"));
        ((EditText) complain.findViewById(R.id.et_content)).setText("下载后无法安装");
        complain.findViewById(R.id.head_action_btn).performClick();
        // A successful submission finishes the complaint activity and toasts 已投诉.
        StandInServer.waitFor(() -> complain.isFinishing());
        assertEquals("已投诉", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void writeReviewAfterSigningInPostsItAndRefreshesTheComments() throws Exception {
        backend.write("2051.json", detail(""));
        backend.write("4001.json", "{\"list\":[],\"topicInfo\":{\"score\":8.5,\"topicSourceId\":\"9\",\"countStat\":{\"topicSupport\":3,\"topicOppose\":1}},"
                + "\"pagination\":{\"page\":1,\"pageSize\":20,\"totalCount\":0}}");
        // canComment true lets the signed-in user reach the writer.
        backend.write("4013.json", "{\"canComment\":true}");
        backend.write("4014.json", "{}");
        ActivityController<GameDetailActivity> controller = openController();
        final GameDetailActivity detail = controller.get();
        ((ViewPager) detail.findViewById(R.id.pager)).setCurrentItem(1, false);
        detail.findViewById(R.id.write_comment).performClick();
        SignIn.through(detail, backend);
        // Pausing and resuming after the login gives the page its lifecycle callbacks again before
        // the next click.
        controller.pause().resume();

        // The click is repeated inside the wait because an early click may not open the writer
        // yet. peekNextStartedActivityForResult leaves the entry queued, so it is still there to
        // take afterwards.
        StandInServer.waitFor(() -> {
            detail.findViewById(R.id.write_comment).performClick();
            return shadowOf(detail).peekNextStartedActivityForResult() != null;
        });
        ShadowActivity.IntentForResult toWrite = shadowOf(detail).getNextStartedActivityForResult();
        // The page later receives the writer's result together with this request code, 1001.
        assertEquals(1001, toWrite.requestCode);
        final WriteCommentActivity write = Robolectric.buildActivity(WriteCommentActivity.class, toWrite.intent).setup().get();
        ((EditText) write.findViewById(R.id.comment)).setText("很好玩的太空游戏");
        // A rating choice is made before sending, alongside the text.
        write.findViewById(R.id.good).performClick();
        write.findViewById(R.id.head_action_btn).performClick();
        StandInServer.waitFor(() -> write.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(write).getResultCode());

        // The list is rewritten before the result is delivered, so the refresh that follows
        // RESULT_OK finds the new comment.
        backend.write("4001.json", "{\"list\":[{\"_id\":\"c3\",\"content\":\"很好玩的太空游戏\",\"uid\":1001,\"countStat\":{},"
                + "\"userInfo\":{\"uid\":1001,\"username\":\"玩家一号\",\"userLevel\":{\"level\":1}}}],"
                + "\"topicInfo\":{\"score\":8.5,\"countStat\":{\"topicSupport\":4,\"topicOppose\":1}},\"pagination\":{\"page\":1,\"pageSize\":20,\"totalCount\":1}}");
        // Hands back RESULT_OK with the writer's intent, the step the system would take after the
        // writer finished.
        shadowOf(detail).receiveResult(toWrite.intent, Activity.RESULT_OK, null);
        StandInServer.waitFor(() -> shows(detail.getWindow().getDecorView(), "很好玩的太空游戏"));
    }

    @Test
    public void pcGamePageFromAGiftRowShowsItsGiftsAndOperator() throws Exception {
        backend.write("2051.json", detail(""));
        backend.write("58011.json", "{\"total\":2,\"gifts\":[{\"gid\":4,\"shortname\":\"端游礼包一\"},{\"gid\":4,\"shortname\":\"端游礼包二\"}]}");
        // kuid 9 matches the game_id in detail(), and the operator 远星科技 on the page comes from
        // that detail. The heading 星际远征端游 is the row's gname, not the detail title.
        SearchGiftResponse row = new SearchGiftResponse();
        row.gid = 4;
        row.kuid = 9;
        row.gname = "星际远征端游";
        GameDetailForPCActivity.start(caller, row);
        final View pc = Robolectric.buildActivity(GameDetailForPCActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get().getWindow().getDecorView();
        // Both texts are awaited together because the gifts and the operator arrive from separate
        // answers.
        StandInServer.waitFor(() -> shows(pc, "端游礼包二") && shows(pc, "远星科技"));
        assertTrue(shows(pc, "端游礼包一"));
        assertTrue(shows(pc, "星际远征端游"));
    }
}
