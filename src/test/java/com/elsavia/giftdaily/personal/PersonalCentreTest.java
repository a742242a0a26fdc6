/*
 * Drives the personal centre end to end under Robolectric. Each test first writes JSON answers to
 * the StandInServer rule, keyed by action file. fromTheDrawer then signs in, loads the main screen
 * and taps a drawer row. open checks that the started Intent names the expected activity and
 * builds that activity. An answer must be written before the screen or click that reads it, and
 * waits poll the UI until the answer has been drawn. Later screens come from the shadow's next
 * started activity, so each click's Intent is taken before the next click.
 */
package com.elsavia.giftdaily.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.elsavia.giftdaily.SignIn;
import com.elsavia.giftdaily.MainActivity;
import com.elsavia.giftdaily.Phone;
import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.Screen;
import com.elsavia.giftdaily.StandInServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The personal centre (the drawer's PersonalLayout and the screens its rows open), logged in
 * through the app, against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalCentreTest {

    /**
     * JUnit builds a new test instance for every test, so each test gets its own StandInServer
     * from this field initializer.
     */
    @Rule
    public StandInServer backend = new StandInServer();

    /**
     * Profile answer for the main screen; fromTheDrawer waits for its username in tv_username
     * before it taps anything.
     */
    private static final String USER = "{\"uid\":1001,\"username\":\"玩家一号\",\"mood\":\"今天也要领礼包\",\"totalFans\":12,"
            + "\"creditTotal\":360,\"growing\":40,\"userLevel\":{\"level\":3,\"growing\":[0,100]}}";

    /**
     * Pagination fragment spliced inside list answers; its totalCount of 2 matches the two rows
     * each such answer lists, e.g. the two gifts of the 58007 answer.
     */
    private static final String PAGE = "\"pagination\":{\"page\":1,\"pageSize\":10,\"totalCount\":2}";

    /** Logs in, opens the main screen and its drawer, and taps a row; returns what it started. */
    private Intent fromTheDrawer(int row) throws Exception {
        // Sign-in, phone preparation and the 2001 answer all come before buildActivity, so they
        // are in place when setup() creates the main screen.
        SignIn.asPlayer(backend, "13800000000");
        Phone.prepare();
        backend.write("api-wango.portal.example/2001.json", USER);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView name = main.findViewById(R.id.tv_username);
        // The username showing proves the 2001 answer was loaded and drawn before the drawer is
        // used.
        StandInServer.waitFor(() -> "玩家一号".contentEquals(name.getText()));
        // Draining the queue means the getNextStartedActivity call at the end returns the row's
        // own Intent, not one queued earlier; it returns null if the tap started nothing.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // drop what the login and the main screen started by themselves
        }
        main.findViewById(R.id.user_avatar).performClick();
        main.findViewById(row).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Class names are compared before building, so a row that starts the wrong screen fails
        // here with both names shown; a null Intent throws at getComponent.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void myGiftsFromTheDrawerListTheClaimedGifts() throws Exception {
        backend.write("58007.json", "{\"gifts\":[{\"fid\":501,\"name\":\"新手礼包\",\"code\":\"AAA-111\"},"
                + "{\"fid\":502,\"name\":\"节日礼包\",\"code\":\"BBB-222\"}]," + PAGE + "}");
        // The 58007 answer exists before the drawer tap; waiting on the second code and then
        // asserting the first name checks that both rows were drawn.
        MyGiftActivity gifts = open(MyGiftActivity.class, fromTheDrawer(R.id.gift_layout));
        StandInServer.waitFor(() -> Screen.text(gifts).contains("BBB-222"));
        assertTrue(Screen.text(gifts).contains("新手礼包"));
    }

    @Test
    public void myGiftsWithNoDrawnGiftShowTheEmptyNotice() throws Exception {
        backend.write("58007.json", "{\"gifts\":[],\"pagination\":{\"page\":1,\"pageSize\":10,\"totalCount\":0}}");
        MyGiftActivity gifts = open(MyGiftActivity.class, fromTheDrawer(R.id.gift_layout));
        // The notice is read from resources, so the check follows whatever text the app's string
        // holds.
        String none = gifts.getString(R.string.text_personal_gift_draw_non);
        StandInServer.waitFor(() -> Screen.text(gifts).contains(none));
    }

    @Test
    public void profileKeepsTheNicknameTheAnswerGives() throws Exception {
        backend.write("60008.json", "{\"uid\":1001,\"username\":\"改名后的玩家\",\"mobile\":\"13800000000\",\"pwdstatus\":\"true\"}");
        Intent toProfile = fromTheDrawer(R.id.user_layout);
        PersonalInfoActivity profile = open(PersonalInfoActivity.class, toProfile);
        TextView id = profile.findViewById(R.id.user_id);
        // The uid from the 60008 answer appearing marks the load as done; the phone number is then
        // read without a further wait.
        StandInServer.waitFor(() -> "1001".contentEquals(id.getText()));
        assertEquals("13800000000", ((TextView) profile.findViewById(R.id.user_telephone)).getText().toString());

        // A second screen built from the same Intent is checked without waiting, so the nickname
        // from the 60008 answer must be shown as soon as setup() returns.
        PersonalInfoActivity again = open(PersonalInfoActivity.class, toProfile);
        assertEquals("改名后的玩家", ((TextView) again.findViewById(R.id.user_nick_name)).getText().toString());
    }

    @Test
    public void settingsOpenAboutWhichCopiesTheWebsite() throws Exception {
        SettingActivity settings = open(SettingActivity.class, fromTheDrawer(R.id.set_layout));
        settings.findViewById(R.id.to_about_layout).performClick();
        // About is taken from the settings screen's shadow, because SettingActivity is the one
        // that starts it.
        AboutActivity about = open(AboutActivity.class, shadowOf(settings).getNextStartedActivity());
        about.findViewById(R.id.website).performClick();
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) about
                .getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        // Clicking the website row must put the site address as the first item of the primary
        // clip.
        assertEquals("https://www.example.com", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void creditsShowTheBalanceAndTheRecords() throws Exception {
        // One positive and one negative record; the wait is on the second subject, then the first
        // is asserted with the screen text as the failure message.
        backend.write("apipay.portal.example/1001.json", "{\"creditOrders\":[{\"co_trade_no\":\"c1\",\"subject\":\"每日签到\","
                + "\"credit\":\"+10\",\"create_time\":1700000000},{\"co_trade_no\":\"c2\",\"subject\":\"兑换礼品\","
                + "\"credit\":\"-200\",\"create_time\":1700000500}]}");
        MyCreditActivity credits = open(MyCreditActivity.class, fromTheDrawer(R.id.credit_layout));
        StandInServer.waitFor(() -> Screen.text(credits).contains("兑换礼品"));
        assertTrue(Screen.text(credits), Screen.text(credits).contains("每日签到"));
    }

    @Test
    public void messagesListAndAreAllMarkedRead() throws Exception {
        backend.write("60013.json", "{\"totalCount\":2,\"page\":1,\"messages\":[{\"id\":1,\"title\":\"礼包到账\","
                + "\"note\":\"您的礼包已到账\",\"isnew\":0},{\"id\":2,\"title\":\"系统通知\",\"note\":\"版本更新\",\"isnew\":0}]}");
        MyMessageActivity messages = open(MyMessageActivity.class, fromTheDrawer(R.id.message_layout));
        StandInServer.waitFor(() -> Screen.text(messages).contains("系统通知"));
        android.widget.ListView list = Screen.find(messages.getWindow().getDecorView(), android.widget.ListView.class);
        // The ListView's adapter is a HeaderViewListAdapter, so the app's AbsAdapter is unwrapped
        // to reach the parsed MessageResponse items, both with isnew 0.
        com.elsavia.giftdaily.abs.AbsAdapter<?> adapter = (com.elsavia.giftdaily.abs.AbsAdapter<?>)
                ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();

        // The 60016 answer must exist before the head button is clicked; the wait checks that the
        // second item's isnew changed from 0 to 1 inside the adapter's list.
        backend.write("60016.json", "{}");
        messages.findViewById(R.id.head_action_btn).performClick();
        StandInServer.waitFor(() -> ((com.elsavia.giftdaily.personal.respone.MessageResponse) adapter.getList().get(1)).isnew == 1);
    }

    @Test
    public void fansListOpensAFansDynamics() throws Exception {
        backend.write("api-wango.portal.example/2006.json", "{\"fans\":[{\"uid\":2001,\"username\":\"粉丝甲\",\"isFollow\":true,"
                + "\"userLevel\":{\"level\":2}},{\"uid\":2002,\"username\":\"粉丝乙\",\"userLevel\":{\"level\":1}}]," + PAGE + "}");
        backend.write("api-wango.portal.example/2005.json", "{\"follows\":[{\"uid\":3001,\"username\":\"关注丙\",\"userLevel\":{\"level\":1}},"
                + "{\"uid\":3002,\"username\":\"关注丁\",\"userLevel\":{\"level\":1}}]," + PAGE + "}");
        MyFansAndAttentionActivity fans = open(MyFansAndAttentionActivity.class, fromTheDrawer(R.id.attention_layout));
        StandInServer.waitFor(() -> Screen.text(fans).contains("粉丝乙"));
        android.widget.ListView list = Screen.find(fans.getWindow().getDecorView(), android.widget.ListView.class);
        // Position is the header count plus 1, the second fan row (uid 2002); clicking that row
        // view is what starts the dynamics screen read below.
        list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list).performClick();

        // The 2010 profile and 60045 dynamics answers are written after the click but before
        // MyDynamicActivity is built.
        backend.write("api-wango.portal.example/2010.json", "{\"uid\":2002,\"username\":\"粉丝乙\",\"mood\":\"开心\","
                + "\"userLevel\":{\"level\":1}}");
        backend.write("60045.json", "{\"totalCount\":2,\"dynamics\":[{\"uid\":2002,\"action\":\"领取\",\"title\":\"新手礼包\","
                + "\"message\":\"好礼\",\"from_idtype\":1},{\"uid\":2002,\"action\":\"评论\",\"title\":\"三国志\","
                + "\"message\":\"好玩\",\"from_idtype\":2}]}");
        MyDynamicActivity dynamics = open(MyDynamicActivity.class, shadowOf(fans).getNextStartedActivity());
        StandInServer.waitFor(() -> Screen.text(dynamics).contains("三国志"));
        // The mood from the 2010 answer appearing beside the dynamics shows both answers were
        // drawn.
        assertTrue(Screen.text(dynamics).contains("开心"));
    }

    @Test
    public void reservationsListTheReservedGames() throws Exception {
        backend.write("api-ku.portal.example/2550.json", "{\"game_list\":[{\"game_id\":11,\"title\":\"仙侠传\",\"is_subscribe\":1,"
                + "\"subscribe_num\":120},{\"game_id\":12,\"title\":\"赛车王\",\"is_subscribe\":0,\"subscribe_num\":30}]," + PAGE + "}");
        // Waits on the second game, then asserts the first, so both rows of the 2550 answer must
        // be shown.
        GoClockActivity clock = open(GoClockActivity.class, fromTheDrawer(R.id.alarm_clock_layout));
        StandInServer.waitFor(() -> Screen.text(clock).contains("赛车王"));
        assertTrue(Screen.text(clock).contains("仙侠传"));
    }

    @Test
    public void feedbackNeedsTheQqThenIsSent() throws Exception {
        // Feedback text alone is rejected: the first commit shows the QQ hint toast at once, with
        // no answer written.
        FeedbackActivity feedback = open(FeedbackActivity.class, fromTheDrawer(R.id.feedback_layout));
        ((android.widget.EditText) feedback.findViewById(R.id.feedback)).setText("礼包领不到");
        feedback.findViewById(R.id.tv_commit).performClick();
        assertEquals(feedback.getString(R.string.feedback_qq_hint), ShadowToast.getTextOfLatestToast());

        // With 4015 answered and a QQ number filled in, the commit goes through and the screen
        // finishes; the success toast is read only after isFinishing holds.
        backend.write("4015.json", "{}");
        ((android.widget.EditText) feedback.findViewById(R.id.qq)).setText("12345678");
        feedback.findViewById(R.id.tv_commit).performClick();
        StandInServer.waitFor(feedback::isFinishing);
        assertEquals(feedback.getString(R.string.feedback_succeed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void avatarPickedCroppedAndUploaded() throws Exception {
        backend.write("60008.json", "{\"uid\":1001,\"username\":\"玩家一号\",\"mobile\":\"13800000000\"}");
        PersonalInfoActivity profile = open(PersonalInfoActivity.class, fromTheDrawer(R.id.user_layout));
        profile.findViewById(R.id.user_avatar_layout).performClick();
        // The avatar row opens a dialog listing picture sources; item 1 must be the gallery entry,
        // and clicking it starts an ACTION_PICK for result.
        android.widget.ListView sources = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list_view);
        assertEquals(profile.getString(R.string.gallery), sources.getAdapter().getItem(1).toString());
        sources.performItemClick(null, 1, 1);
        org.robolectric.shadows.ShadowActivity.IntentForResult toGallery = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, toGallery.intent.getAction());

        // Handing back a content Uri as the picked image makes the profile start the crop action
        // next.
        shadowOf(profile).receiveResult(toGallery.intent, Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.parse("content://media/external/images/media/7")));
        org.robolectric.shadows.ShadowActivity.IntentForResult toCrop = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", toCrop.intent.getAction());
        // the crop app writes the cropped picture where it was asked to
        android.net.Uri output = toCrop.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        // A 300 by 300 JPEG at quality 90 is written to the path from EXTRA_OUTPUT, the file the
        // profile reads back after the crop result.
        try (java.io.OutputStream out = new java.io.FileOutputStream(output.getPath())) {
            android.graphics.Bitmap.createBitmap(300, 300, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }

        backend.write("60010.json", "{}");
        // The crop result carries no data Intent, so the picture reaches the profile only through
        // the file written above; 60010 is answered first, and the success toast ends the wait.
        shadowOf(profile).receiveResult(toCrop.intent, Activity.RESULT_OK, null);
        String done = profile.getString(R.string.avatar_upload_success);
        StandInServer.waitFor(() -> done.equals(ShadowToast.getTextOfLatestToast()));
    }
}
