/*
 * Tests the gift detail screen and its claim flows, writing server answers to the backend rule.
 * open writes the detail, related gifts and tasks answers, empties the caller's activity queues,
 * starts the screen and waits until the title shows the game name, so each test begins from a
 * loaded screen. Each claim test writes the answer for the next request before tapping a bottom
 * bar button, then waits for the resulting dialog, toast or started activity, since answers arrive
 * off the main thread. Two tests leave a request unanswered and then check the screen is still
 * usable.
 */
package com.elsavia.giftdaily.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.elsavia.giftdaily.SignIn;
import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.Screen;
import com.elsavia.giftdaily.StandInServer;
import com.elsavia.giftdaily.common.dialog.ConfirmDialog;
import com.elsavia.giftdaily.gift.dialog.DrawSuccessDialog;
import com.elsavia.giftdaily.gift.dialog.GiftTaoDialog;
import com.elsavia.giftdaily.gift.dialog.SmsVerifyDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The gift detail screen (GiftFidQueryAction 58002, related gifts 58011, tasks 1004) and its claim
 * buttons, logged in through the app, against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftClaimTest {

    @Rule
    public StandInServer backend = new StandInServer();

    /**
     * Builds the detail answer for gift 501 of game 77; more is spliced inside the object, so it
     * must begin with a comma, as every call here does.
     */
    private static String detail(String more) {
        return "{\"fid\":501,\"gid\":77,\"name\":\"新手礼包\",\"gname\":\"三国志\",\"shortname\":\"新手\","
                + "\"progress_bar\":60,\"isdaymax\":true" + more + "}";
    }

    private GiftDetailActivity open(String detail) throws Exception {
        backend.write("58002.json", detail);
        // Two related gifts and two tasks, whose names the first test looks for.
        backend.write("58011.json", "{\"total\":2,\"gifts\":[{\"fid\":502,\"shortname\":\"豪华礼包\"},"
                + "{\"fid\":503,\"shortname\":\"节日礼包\"}]}");
        backend.write("1004.json", "{\"list\":[{\"taskId\":9,\"name\":\"每日签到\"},{\"taskId\":10,\"name\":\"分享游戏\"}]}");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The non-short-circuit | polls both queues on every pass, and the loop ends only when
        // both come back empty.
        while (shadowOf(caller).getNextStartedActivity() != null
                | shadowOf(caller).getNextStartedActivityForResult() != null) {
            // the started-activity queues are shared: drop what the login started
        }
        GiftDetailActivity.start(caller, 501);
        // Any for-result intent the start queued is dropped; the screen is built from the plain
        // one.
        shadowOf(caller).getNextStartedActivityForResult();
        GiftDetailActivity activity = Robolectric.buildActivity(GiftDetailActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        TextView title = activity.findViewById(R.id.head_title);
        // The title is set from gname in the detail answer, so it showing marks the detail as
        // loaded.
        StandInServer.waitFor(() -> "三国志".contentEquals(title.getText()));
        return activity;
    }

    /** Taps a button of the bottom bar (RealGiftActionView), the one always in sight. */
    private static void tap(GiftDetailActivity activity, int button) {
        // Looking inside real_gift_action picks the bar's copy of the button id.
        activity.findViewById(R.id.real_gift_action).findViewById(button).performClick();
    }

    private static <T extends Dialog> T waitForDialog(Class<T> type) throws Exception {
        // Waits until the latest dialog is of the given class and showing; an earlier dialog of
        // another class does not end the wait.
        StandInServer.waitFor(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return type.cast(ShadowDialog.getLatestDialog());
    }

    private static String text(Dialog dialog) {
        return Screen.text(dialog.getWindow().getDecorView());
    }

    @Test
    public void detailShowsTheGiftWithItsRelatedGiftsAndTasks() throws Exception {
        // No sign-in here: the detail, related gifts and tasks show without one.
        GiftDetailActivity activity = open(detail(",\"status\":1"));
        StandInServer.waitFor(() -> Screen.text(activity).contains("每日签到"));
        String shown = Screen.text(activity);
        assertTrue(shown, shown.contains("新手"));
        assertTrue(shown, shown.contains("豪华礼包") && shown.contains("节日礼包"));
        assertTrue(shown, shown.contains("分享游戏"));
    }

    @Test
    public void plainClaimShowsTheCode() throws Exception {
        SignIn.asPlayer(backend, "13800000000");
        GiftDetailActivity activity = open(detail(",\"status\":1"));
        // The claim answer is written after the screen opened and before the tap; its codekey goes
        // straight to the success dialog.
        backend.write("58003.json", "{\"code\":0,\"codekey\":\"GIFT-8888\"}");
        tap(activity, R.id.gift_operation_one);
        assertTrue(text(waitForDialog(DrawSuccessDialog.class)).contains("GIFT-8888"));
    }

    @Test
    public void smsClaimRefusesAnEmptyCodeThenSendsTheCode() throws Exception {
        SignIn.asPlayer(backend, "13800000000");
        GiftDetailActivity activity = open(detail(",\"status\":1"));
        // This claim answer has no codekey, and the screen answers it with the SMS dialog.
        backend.write("58003.json", "{\"code\":5815}");
        tap(activity, R.id.gift_operation_one);
        SmsVerifyDialog sms = waitForDialog(SmsVerifyDialog.class);
        // The phone field is prefilled with the signed-in number.
        assertEquals("13800000000", ((EditText) sms.findViewById(R.id.phone_num_et)).getText().toString());

        // With the code field empty, the action shows the reg_hint_code_num toast and the dialog
        // stays open.
        sms.findViewById(R.id.action).performClick();
        assertEquals(activity.getString(R.string.reg_hint_code_num), ShadowToast.getTextOfLatestToast());
        assertTrue(sms.isShowing());

        // The SMS answer is written before the code is typed and sent; its codekey shows in the
        // success dialog.
        backend.write("58006.json", "{\"code\":0,\"codekey\":\"SMS-5815\"}");
        ((EditText) sms.findViewById(R.id.verify_code_et)).setText("246810");
        sms.findViewById(R.id.action).performClick();
        assertTrue(text(waitForDialog(DrawSuccessDialog.class)).contains("SMS-5815"));
    }

    @Test
    public void taoCodeIsFetchedAndExchanged() throws Exception {
        SignIn.asPlayer(backend, "13800000000");
        GiftDetailActivity activity = open(detail(",\"status\":1,\"istaot\":true"));
        backend.write("58004.json", "{\"codekey\":\"TAO-1\"}");
        // With istaot set, the right-hand button opens GiftTaoDialog.
        tap(activity, R.id.gift_operation_right);
        GiftTaoDialog dialog = waitForDialog(GiftTaoDialog.class);
        TextView code = dialog.findViewById(R.id.gift_code);
        // The code arrives after the dialog is up, so its text is waited for.
        StandInServer.waitFor(() -> "TAO-1".contentEquals(code.getText()));

        // Rewriting the same answer with a new code lets the exchange tap be told apart by its
        // text.
        backend.write("58004.json", "{\"codekey\":\"TAO-2\"}");
        dialog.findViewById(R.id.gift_exchange_layout).performClick();
        StandInServer.waitFor(() -> "TAO-2".contentEquals(code.getText()));
    }

    @Test
    public void reserveSendsTheOrderAndSaysSo() throws Exception {
        SignIn.asPlayer(backend, "13800000000");
        // With these flags the first button reserves instead of claiming.
        GiftDetailActivity activity = open(detail(",\"status\":0,\"isdoom\":1,\"ydstatus\":0"));
        backend.write("58010.json", "{}");
        tap(activity, R.id.gift_operation_one);
        String done = activity.getString(R.string.text_gift_order_success);
        // An empty answer is enough for the order success toast.
        StandInServer.waitFor(() -> done.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void anErrorAnswerShowsTheServersText() throws Exception {
        SignIn.asPlayer(backend, "13800000000");
        GiftDetailActivity activity = open(detail(",\"status\":1"));
        // An error envelope: its error text becomes the toast and no success dialog follows.
        backend.write("58003.json", "{\"result\":10013,\"data\":{\"code\":5811},\"error\":\"礼包已领完\"}");
        tap(activity, R.id.gift_operation_one);
        StandInServer.waitFor(() -> "礼包已领完".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog() instanceof DrawSuccessDialog);
    }

    @Test
    public void aClaimOrItsSmsCodeLeftUnansweredCanBeTriedAgain() throws Exception {
        SignIn.asPlayer(backend, "13800000000");
        GiftDetailActivity activity = open(detail(",\"status\":1"));
        // the stand-in has no answer for the claim (58003) yet
        tap(activity, R.id.gift_operation_one);
        // The latest dialog right after the tap is the request's progress dialog; it closing shows
        // the unanswered request has ended.
        Dialog progress = ShadowDialog.getLatestDialog();
        StandInServer.waitFor(() -> !progress.isShowing());

        // A second tap must send a new request rather than be blocked by the first.
        backend.write("58003.json", "{\"code\":5815}");
        tap(activity, R.id.gift_operation_one);
        SmsVerifyDialog sms = waitForDialog(SmsVerifyDialog.class);
        ((EditText) sms.findViewById(R.id.verify_code_et)).setText("246810");
        // nor for the SMS code (58006)
        sms.findViewById(R.id.action).performClick();

        // After the unanswered SMS request, the claim button still works and a codekey answer
        // reaches the success dialog.
        backend.write("58003.json", "{\"code\":0,\"codekey\":\"GIFT-7777\"}");
        tap(activity, R.id.gift_operation_one);
        assertTrue(text(waitForDialog(DrawSuccessDialog.class)).contains("GIFT-7777"));
    }

    @Test
    public void aPaidGiftsGameLeftUnansweredKeepsTheDetail() throws Exception {
        SignIn.asPlayer(backend, "13800000000");
        GiftDetailActivity activity = open(detail(",\"status\":1,\"wg_ext1\":10"));
        tap(activity, R.id.gift_operation_one);
        // With wg_ext1 set, the claim tap first asks through a ConfirmDialog.
        ConfirmDialog download = waitForDialog(ConfirmDialog.class);
        // the stand-in has no answer for the game (2056)
        download.findViewById(R.id.ok).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        StandInServer.waitFor(() -> !progress.isShowing());
        // The screen must still be open once the unanswered request's progress dialog closes.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void materialFormRefusesAnEmptyFieldThenReturnsTheCode() throws Exception {
        SignIn.asPlayer(backend, "13800000000");
        GiftDetailActivity activity = open(detail(",\"status\":1"));
        // The answer lists two fields: a free-text one and one with a two-item choice list.
        backend.write("58003.json", "{\"code\":5820,\"materialsel\":[{\"title\":\"QQ\",\"desc\":\"请填写QQ号\",\"key\":\"qq\"},"
                + "{\"title\":\"区服\",\"desc\":\"请选择区服\",\"key\":\"server\",\"list\":[\"一区\",\"二区\"]}]}");
        tap(activity, R.id.gift_operation_one);
        // The form is started for a result, so the wait is on the for-result queue, and the
        // request code must be 100.
        StandInServer.waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult toForm = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(100, toForm.requestCode);
        GiftMaterialFillActivity form = Robolectric.buildActivity(GiftMaterialFillActivity.class, toForm.intent).setup().get();
        ViewGroup fields = form.findViewById(R.id.container);
        assertEquals(2, fields.getChildCount());
        // The list field starts filled with its first item.
        assertEquals("一区", ((EditText) fields.getChildAt(1).findViewById(R.id.material_hint)).getText().toString());

        form.findViewById(R.id.save).performClick();
        // Saving with the first field empty toasts that field's desc and keeps the form open.
        assertEquals("请填写QQ号", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());

        backend.write("58005.json", "{\"status\":true,\"codekey\":\"MAT-77\"}");
        ((EditText) fields.getChildAt(0).findViewById(R.id.material_hint)).setText("12345678");
        // With the first field filled, saving sends the materials, and the form finishes with
        // RESULT_OK once the codekey answer arrives.
        form.findViewById(R.id.save).performClick();
        StandInServer.waitFor(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        // The test hands the form's result back to the detail screen itself, which then shows the
        // returned code.
        shadowOf(activity).receiveResult(toForm.intent, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        assertTrue(text(waitForDialog(DrawSuccessDialog.class)).contains("MAT-77"));
    }
}
