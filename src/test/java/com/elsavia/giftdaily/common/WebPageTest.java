/*
 * Drives four web screens under Robolectric. Each test starts a screen through its public start
 * method from a throwaway caller activity and reads the URL its WebView loaded. It then takes the
 * object the screen registered as "giftDailyInterface" and calls it the way page script would.
 * Every bridge call goes through fromPage, which runs the call on a separate thread and drains the
 * main looper only after that thread ends, so whatever the screen posts back is done before the
 * assertions look. JUnit builds a new test object for each method, so each test gets its own
 * backend rule.
 */
package com.elsavia.giftdaily.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.elsavia.giftdaily.ApiHelper;
import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.Screen;
import com.elsavia.giftdaily.StandInServer;
import com.elsavia.giftdaily.game.GameDetailActivity;
import com.elsavia.giftdaily.h5game.H5GameWebViewActivity;
import com.elsavia.giftdaily.pay.PayWebViewActivity;
import com.elsavia.giftdaily.personal.FeedbackActivity;
import com.elsavia.giftdaily.view.AppWebView;
import com.elsavia.giftdaily.view.HelpActivty;

import androidx.test.platform.app.InstrumentationRegistry;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The web screens and their JS bridge "giftDailyInterface": the page calls the bridge from the
 * WebView's own thread, as a phone does.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    @Rule
    public StandInServer backend = new StandInServer();

    /** Opens the screen with the intent its caller's start method builds. */
    private static <T extends Activity> T open(Class<T> type, java.util.function.Consumer<Activity> start) {
        // A bare Activity serves as the caller so the start method has a Context to start from;
        // Robolectric records the intent instead of launching anything.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        start.accept(caller);
        // getNextStartedActivity removes the intent from the caller's queue and returns null if
        // nothing was started, in which case the next line throws.
        Intent intent = shadowOf(caller).getNextStartedActivity();
        // Fails at once if the start method routed to a different screen, instead of building the
        // wrong activity from its intent.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building the target from the captured intent gives it exactly the extras the start
        // method put in, and setup takes it through create, start and resume.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The page calls the bridge on a thread of its own; the app's answer then runs on the main looper. */
    private static void fromPage(Runnable call) throws InterruptedException {
        Thread js = new Thread(call);
        js.start();
        // Joining before idling matters: the bridge call must have returned, and posted what it
        // posts, before the looper is drained, or the assertions would run ahead of the screen's
        // reaction.
        js.join();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String lastUrl(Activity activity) {
        // All four screens keep their WebView under web_view_layout, the help screen's inside its
        // AppWebView; the shadow reports the last URL given to loadUrl.
        return shadowOf((WebView) activity.findViewById(R.id.web_view_layout)).getLastLoadedUrl();
    }

    @Test
    public void webPageLoadsItsUrlAndTheBridgeGoesToUrlGameAndShare() throws Exception {
        final WebViewActivity page = open(WebViewActivity.class,
                c -> WebViewActivity.start(c, "活动", "http://www.portal.example/act/1"));
        assertEquals("活动", ((TextView) page.findViewById(R.id.head_title)).getText().toString());
        // The screen appends app=MobileGameForum, with "?" because this URL has no query yet.
        assertEquals("http://www.portal.example/act/1?app=MobileGameForum", lastUrl(page));

        WebView webView = page.findViewById(R.id.web_view_layout);
        final WebViewActivity.giftDailyInterface bridge =
                (WebViewActivity.giftDailyInterface) shadowOf(webView).getJavascriptInterface("giftDailyInterface");
        fromPage(() -> bridge.goUrl(" http://www.portal.example/act/2?id=5 "));
        // The bridge trims the surrounding spaces and, since this URL already has a query, appends
        // the marker after "&".
        assertEquals("http://www.portal.example/act/2?id=5&app=MobileGameForum", lastUrl(page));

        fromPage(() -> bridge.wango_GoGameActivity(77));
        // The game call starts the game detail screen from the web page activity, so its intent
        // sits in the page's queue, not the caller's.
        Intent game = shadowOf(page).getNextStartedActivity();
        assertEquals(GameDetailActivity.class.getName(), game.getComponent().getClassName());

        fromPage(() -> bridge.wango_GoCommonShare("分享标题", "分享内容", "http://img.example/a.png"));
        // Sharing opens a popup window rather than an activity, so the check reads the
        // application's latest popup.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void h5GameLoadsItsUrlAndGoesToTheUrlThePageAsks() throws Exception {
        final H5GameWebViewActivity game = open(H5GameWebViewActivity.class,
                c -> H5GameWebViewActivity.open(c, "小游戏", "http://h5.game.example/play", "0"));
        assertEquals("http://h5.game.example/play?app=MobileGameForum", lastUrl(game));

        WebView webView = game.findViewById(R.id.web_view_layout);
        final H5GameWebViewActivity.giftDailyInterface bridge =
                (H5GameWebViewActivity.giftDailyInterface) shadowOf(webView).getJavascriptInterface("giftDailyInterface");
        fromPage(() -> bridge.goUrl("http://h5.game.example/Page3.html?Token=AbC"));
        // Mixed-case path and query come through unchanged, with the marker added after "&".
        assertEquals("http://h5.game.example/Page3.html?Token=AbC&app=MobileGameForum", lastUrl(game));

        // left for a share target or another app and back, the game goes on where it was
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(game);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(game);
        // A pause and resume pair must not reload the page, so the shadow's reload count stays at
        // zero.
        assertEquals(0, shadowOf(webView).getReloadInvocations());
    }

    @Test
    public void helpShowsTheQuestionPageItsBridgeAndTheFeedbackRow() throws Exception {
        final HelpActivty help = open(HelpActivty.class, HelpActivty::start);
        assertEquals(help.getString(R.string.personal_help), ((TextView) help.findViewById(R.id.head_title)).getText().toString());
        // The help screen loads the URL kept under MAIN_QUESTION exactly, with no marker appended.
        assertEquals(ApiHelper.getUrl(ApiHelper.UrlKey.MAIN_QUESTION), lastUrl(help));

        AppWebView appWebView = help.findViewById(R.id.web_view);
        WebView webView = appWebView.findViewById(R.id.web_view_layout);
        // The help screen's bridge is AppWebView.JsBridge, registered under the same name as the
        // other screens' bridges.
        final AppWebView.JsBridge bridge = (AppWebView.JsBridge) shadowOf(webView).getJavascriptInterface("giftDailyInterface");
        fromPage(() -> bridge.goUrl("http://help.example/q/3"));
        // Unlike the other two bridges, this one loads the URL as given, without the app marker.
        assertEquals("http://help.example/q/3", lastUrl(help));

        // The feedback row below the page starts the feedback screen directly.
        help.findViewById(R.id.ll_feedback).performClick();
        assertEquals(FeedbackActivity.class.getName(), shadowOf(help).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void payPageSavesTheQrCodeThePageAsksForAndSaysSo() throws Exception {
        final PayWebViewActivity pay = open(PayWebViewActivity.class,
                c -> PayWebViewActivity.startActivity(c, "http://pay.example/order/9"));
        // The image is served only from here on, after the screen is open and before the bridge
        // asks for it.
        backend.write("qr/9.png", "PNG-9");
        WebView webView = pay.findViewById(R.id.web_view_layout);
        final PayWebViewActivity.giftDailyInterface bridge =
                (PayWebViewActivity.giftDailyInterface) shadowOf(webView).getJavascriptInterface("giftDailyInterface");
        fromPage(() -> bridge.doSaveQR("http://pay.example/qr/9.png"));

        // The saved file's location is taken from the media scanner broadcast sent after writing
        // it; findFirst().get() throws if no such broadcast went out.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction())).findFirst().get();
        // The file must hold exactly the bytes served, read back as UTF-8 text.
        assertEquals("PNG-9", new String(Files.readAllBytes(new File(scan.getData().getPath()).toPath()), StandardCharsets.UTF_8));
        // Success is reported in a dialog, whose whole view text is searched for the success
        // title.
        assertTrue(Screen.text(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(pay.getString(R.string.text_qr_success_title)));
    }
}
