/*
 * Drives the notice screens and a comment's reply screen, writing each server answer to the
 * backend rule before the screen asks for it. openNotice writes the notice list, the second
 * notice's detail, a comment permission flag and two comments. It then opens the list screen, taps
 * the second notice and builds the detail screen from the captured intent. Answers arrive off the
 * main thread, so tests wait for text to appear, then follow clicks on comment rows into
 * CommentDetailActivity or GameComplainActivity through the intent each click queued.
 * SignIn.asPlayer runs first where a test replies or opposes as a signed-in user.
 */
package com.elsavia.giftdaily.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elsavia.giftdaily.SignIn;
import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.Screen;
import com.elsavia.giftdaily.StandInServer;
import com.elsavia.giftdaily.forum.response.ForumCommentInfoResponse;
import com.elsavia.giftdaily.game.GameComplainActivity;
import com.elsavia.giftdaily.personal.NoticeActivity;
import com.elsavia.giftdaily.personal.NoticeDetailsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/**
 * Notices (NoticeAction 4016 → NoticeDetailAction 4017 with its comments 4001) and the replies of
 * a comment (ReplyListAction 4010, AddReplyAction 4005), against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticeCommentTest {

    @Rule
    public StandInServer backend = new StandInServer();

    /**
     * Page 1 of size 10 with two items, so every two-entry list here fits one page.
     */
    private static final String PAGE = "\"pagination\":{\"page\":1,\"pageSize\":10,\"totalCount\":2}";

    /**
     * Builds one comment with a level-1 user, no images and empty counts, tied to topic n-7; id,
     * user and text are inserted unescaped, so they must not contain quotes.
     */
    private static String comment(String id, String user, String text) {
        return "{\"_id\":\"" + id + "\",\"content\":\"" + text + "\",\"level\":1,\"topicSourceId\":\"n-7\",\"images\":[],"
                + "\"userInfo\":{\"uid\":5,\"username\":\"" + user + "\",\"userLevel\":{\"level\":1}},\"countStat\":{}}";
    }

    /** Opens the notice list as the welfare page does and taps the second notice. */
    private NoticeDetailsActivity openNotice() throws Exception {
        backend.write("4016.json", "{\"list\":[{\"id\":6,\"title\":\"停服维护公告\"},{\"id\":7,\"title\":\"新春活动公告\"}]," + PAGE + "}");
        backend.write("api-wango.portal.example/4017.json", "{\"id\":7,\"title\":\"新春活动公告\",\"content\":\"<p>活动期间礼包翻倍</p>\"}");
        // canComment is true, which the first test checks through the visible write-comment bar.
        backend.write("4013.json", "{\"canComment\":true}");
        backend.write("4001.json", "{\"list\":[" + comment("c1", "评论者甲", "活动不错") + "," + comment("c2", "评论者乙", "礼包在哪领") + "],"
                + PAGE + "}");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        while (shadowOf(caller).getNextStartedActivity() != null) {
            // the started-activity queue is shared: drop what was started before
        }
        NoticeActivity.start(caller, "公告");
        NoticeActivity notices = Robolectric.buildActivity(NoticeActivity.class, shadowOf(caller).getNextStartedActivity())
                .setup().get();
        // The list is filled from a background answer, so the test waits for the second title
        // before touching it.
        StandInServer.waitFor(() -> Screen.text(notices).contains("新春活动公告"));
        ListView list = Screen.find(notices.getWindow().getDecorView(), ListView.class);
        // Position getHeaderViewsCount()+1 is the second notice, id 7; its row view is built
        // through the adapter and clicked to start the detail screen.
        list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list).performClick();
        Intent toDetail = shadowOf(notices).getNextStartedActivity();
        assertEquals(NoticeDetailsActivity.class.getName(), toDetail.getComponent().getClassName());
        return Robolectric.buildActivity(NoticeDetailsActivity.class, toDetail).setup().get();
    }

    @Test
    public void noticeShowsItsTextAndComments() throws Exception {
        NoticeDetailsActivity notice = openNotice();
        WebView body = notice.findViewById(R.id.web_view);
        // The notice body goes into the WebView through loadDataWithBaseURL while the comments
        // load separately, so both are waited for.
        StandInServer.waitFor(() -> shadowOf(body).getLastLoadDataWithBaseURL() != null
                && Screen.text(notice).contains("礼包在哪领"));
        assertTrue(shadowOf(body).getLastLoadDataWithBaseURL().data.contains("活动期间礼包翻倍"));
        assertEquals(View.VISIBLE, notice.findViewById(R.id.write_comment).getVisibility());
    }

    @Test
    public void commentRepliesListAndAReplyIsSent() throws Exception {
        // Signs in before opening so that sending a reply is allowed.
        SignIn.asPlayer(backend, "13800000000");
        NoticeDetailsActivity notice = openNotice();
        StandInServer.waitFor(() -> Screen.text(notice).contains("礼包在哪领"));
        ListView comments = Screen.find(notice.getWindow().getDecorView(), ListView.class);
        // The row at header count plus one is the second comment, c2.
        View row = comments.getAdapter().getView(comments.getHeaderViewsCount() + 1, null, comments);
        // Tapping the comment text queues the reply screen's intent on the notice screen.
        row.findViewById(R.id.owner_content).performClick();

        // the first reply's users came with no level data
        String noLevel = comment("r1", "回复者丙", "在福利页").replace(",\"userLevel\":{\"level\":1}", "")
                .replace("\"countStat\"", "\"replyCidUserInfo\":{\"uid\":6,\"username\":\"评论者乙\"},\"countStat\"");
        // The first reply drops its userLevel and gains a replyCidUserInfo naming the second
        // commenter; the list is written after the tap, before the reply screen is built and asks
        // for it.
        backend.write("4010.json", "{\"list\":[" + noLevel + "," + comment("r2", "回复者丁", "谢谢") + "],"
                + PAGE + "}");
        CommentDetailActivity detail = Robolectric.buildActivity(CommentDetailActivity.class,
                shadowOf(notice).getNextStartedActivity()).setup().get();
        StandInServer.waitFor(() -> Screen.text(detail).contains("回复者丁"));
        // The reply with no level data must show alongside the other.
        assertTrue(Screen.text(detail).contains("在福利页"));

        // The add-reply answer carries empty text, yet the typed text is expected on screen
        // afterwards.
        backend.write("4005.json", comment("r3", "玩家一号", ""));
        ((EditText) detail.findViewById(R.id.reply_edit_text)).setText("我也来领");
        // The send button is found inside the editor layout.
        detail.findViewById(R.id.reply_editor_layout).findViewById(R.id.reply).performClick();
        String sent = detail.getString(R.string.reply_succeed);
        StandInServer.waitFor(() -> sent.equals(ShadowToast.getTextOfLatestToast()));
        // The new reply appears in the container with the typed text, not the answer's empty text.
        assertTrue(Screen.text(detail.findViewById(R.id.container)).contains("我也来领"));
    }

    @Test
    public void opposingACommentCarriesTheOpposeCountIntoItsDetail() throws Exception {
        SignIn.asPlayer(backend, "13800000000");
        // An empty object answers the oppose request.
        backend.write("4007.json", "{}");
        NoticeDetailsActivity notice = openNotice();
        StandInServer.waitFor(() -> Screen.text(notice).contains("礼包在哪领"));
        ListView comments = Screen.find(notice.getWindow().getDecorView(), ListView.class);
        View row = comments.getAdapter().getView(comments.getHeaderViewsCount() + 1, null, comments);
        // The second comment is opposed first and opened after, so its detail must carry a
        // non-zero oppose count while the happy count stays 0.
        row.findViewById(R.id.owner_unlike).performClick();
        row.findViewById(R.id.owner_content).performClick();

        CommentDetailActivity detail = Robolectric.buildActivity(CommentDetailActivity.class,
                shadowOf(notice).getNextStartedActivity()).setup().get();
        TextView happy = detail.findViewById(R.id.owner_watermelon);
        TextView oppose = detail.findViewById(R.id.owner_unlike);
        // The expected happy label is the eat_watermelon string formatted with "0".
        assertEquals(detail.getString(R.string.eat_watermelon, "0"), happy.getText().toString());
        assertNotEquals("0", oppose.getText().toString());
    }

    @Test
    public void aCommentAndItsReplyByUsersWithNoLevelShowAndCanBeComplainedAbout() throws Exception {
        NoticeDetailsActivity notice = openNotice();
        StandInServer.waitFor(() -> Screen.text(notice).contains("礼包在哪领"));
        ListView comments = Screen.find(notice.getWindow().getDecorView(), ListView.class);
        int position = comments.getHeaderViewsCount() + 1;
        // its user, and the users of its reply, came with no level data
        ForumCommentInfoResponse comment = (ForumCommentInfoResponse) comments.getAdapter().getItem(position);
        // The comment is changed in place through the adapter item instead of being served, losing
        // its user's level.
        comment.userInfo.userLevel = null;
        // The reply uses that same level-less user as both author and the user replied to.
        ForumCommentInfoResponse reply = new ForumCommentInfoResponse();
        reply.userInfo = comment.userInfo;
        reply.replyCidUserInfo = comment.userInfo;
        comment.replyCommentsList = Collections.singletonList(reply);
        // A fresh view is built from the changed item, so drawing it must cope with both missing
        // levels.
        View row = comments.getAdapter().getView(position, null, comments);
        // The complain link starts GameComplainActivity, whose screen shows the comment's text.
        row.findViewById(R.id.tv_complain).performClick();
        GameComplainActivity complain = Robolectric.buildActivity(GameComplainActivity.class,
                shadowOf(notice).getNextStartedActivity()).setup().get();
        assertTrue(Screen.text(complain).contains("礼包在哪领"));
    }
}
