/*
 * Walks the account screens under Robolectric. Each test writes the StandInServer answers its
 * screen will ask for and then fills in and submits the form. Screens are entered the way the app
 * enters them: clickThrough clicks the view, checks that the started intent names the expected
 * activity, and builds that activity from the same intent, so extras set by the caller reach it.
 * Asynchronous results are awaited by polling for a toast, a finishing screen or a closed progress
 * dialog, while the settings logout is checked without waiting. profile signs a player in and
 * loads the profile screen that the password and mobile tests start from.
 */
package com.elsavia.giftdaily.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.SignIn;
import com.elsavia.giftdaily.StandInServer;
import com.elsavia.giftdaily.account.AccountManager;
import com.elsavia.giftdaily.account.AssistActivity;
import com.elsavia.giftdaily.personal.PersonalInfoActivity;
import com.elsavia.giftdaily.personal.SettingActivity;
import com.elsavia.giftdaily.task.NoviceTaskActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The account screens after login: register, retrieve and change password, mobile binding, complaint, logout. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Answers are files named by action number, so a test that writes none for an action leaves
     * that request unanswered.
     */
    @Rule
    public StandInServer backend = new StandInServer();

    /** Clicks a view of one screen and opens the screen it starts, with the intent it built. */
    private static <T extends Activity> T clickThrough(Activity from, int id, Class<T> type) {
        from.findViewById(id).performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Checking the component first makes a click that opens the wrong screen fail here, rather
        // than building the expected type from a foreign intent.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void waitForToast(int resId) throws InterruptedException {
        // The text is resolved from the resource first, because toasts are compared as strings and
        // not by resource id.
        String text = RuntimeEnvironment.getApplication().getString(resId);
        StandInServer.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The profile screen, its bind info (60008) answered with the given mobile. */
    private PersonalInfoActivity profile(String mobile) throws Exception {
        // Sign-in comes before the 60008 answer and the screen, so the screen loads as a logged-in
        // player.
        SignIn.asPlayer(backend, mobile);
        // The mobile in this answer decides where the telephone row leads: an empty one opens
        // BindMobileActivity, and a number opens RelieveBindMobileActivity, as the two mobile
        // tests show.
        backend.write("60008.json", "{\"uid\":1001,\"username\":\"玩家一号\",\"mobile\":\"" + mobile + "\",\"pwdstatus\":\"true\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalInfoActivity.class);
        final PersonalInfoActivity profile = Robolectric.buildActivity(PersonalInfoActivity.class, intent).setup().get();
        // A non-empty user id shows that the 60008 answer has been applied, so callers can click
        // the profile rows straight away.
        StandInServer.waitFor(() -> ((TextView) profile.findViewById(R.id.user_id)).getText().length() > 0);
        return profile;
    }

    @Test
    public void registerWithAnSmsCodeThenGoToTheNoviceTasks() throws Exception {
        // Both answers are written up front: 60004 for sending the code and 60003 for the
        // registration itself.
        backend.write("60004.json", "{}");
        backend.write("60003.json", "{\"uid\":2001}");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        RegisterActivity register = clickThrough(login, R.id.fast_reg, RegisterActivity.class);
        type(register, R.id.phone_num_et, "13900000001");
        final TextView codeButton = (TextView) register.findViewById(R.id.verify_code_btn);
        // The button's text before the click is kept, so any later change away from it counts as
        // the countdown having started.
        final String before = codeButton.getText().toString();
        codeButton.performClick();
        // the code was sent (MobileRequestAction 60004): the button counts down
        StandInServer.waitFor(() -> !before.equals(codeButton.getText().toString()));
        type(register, R.id.code_et, "123456");
        type(register, R.id.password_et, "abc123");
        register.findViewById(R.id.next_btn).performClick();

        waitForToast(R.string.toast_reg_success);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The novice tasks are started by confirming the success dialog, not by the registration
        // answer itself.
        dialog.findViewById(R.id.ok).performClick();
        assertEquals(NoviceTaskActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRegistrationLeftUnansweredKeepsTheForm() throws Exception {
        // the stand-in has no answer for the registration (60003)
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.phone_num_et, "13900000001");
        type(register, R.id.code_et, "123456");
        type(register, R.id.password_et, "abc123");
        register.findViewById(R.id.next_btn).performClick();
        // The progress dialog is taken right after the click; it must close even without an
        // answer, and the form must stay open for another try.
        Dialog progress = ShadowDialog.getLatestDialog();
        StandInServer.waitFor(() -> !progress.isShowing());
        assertFalse(register.isFinishing());
    }

    @Test
    public void retrieveThePasswordFromTheLoginScreen() throws Exception {
        backend.write("60012.json", "{}");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        RetrievePasswordConfirmActivity retrieve = clickThrough(login, R.id.foget_psw_btn, RetrievePasswordConfirmActivity.class);
        type(retrieve, R.id.phone_num_et, "13900000001");
        type(retrieve, R.id.code_et, "123456");
        type(retrieve, R.id.password_et, "abc1234");
        retrieve.findViewById(R.id.ok_btn).performClick();

        waitForToast(R.string.retrieve_password_success);
        assertTrue(retrieve.isFinishing());
    }

    @Test
    public void changingThePasswordLogsOutAndAsksForANewLogin() throws Exception {
        PersonalInfoActivity profile = profile("13800000000");
        ModifyPasswordActivity modify = clickThrough(profile, R.id.user_modify_password_layout, ModifyPasswordActivity.class);
        backend.write("60056.json", "{}");
        type(modify, R.id.current_password_et, "secret1");
        type(modify, R.id.new_password_et, "secret22");
        modify.findViewById(R.id.ok_btn).performClick();

        // Success shows as the screen finishing; by then the account must be logged out and the
        // login helper started.
        StandInServer.waitFor(() -> modify.isFinishing());
        assertFalse(AccountManager.getInstance().isLoggedIn());
        assertEquals(AssistActivity.class.getName(), shadowOf(modify).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bindAMobileFromTheProfile() throws Exception {
        PersonalInfoActivity profile = profile("");
        BindMobileActivity bind = clickThrough(profile, R.id.user_telephone_layout, BindMobileActivity.class);
        backend.write("60007.json", "{}");
        type(bind, R.id.phone_num_et, "13900000002");
        type(bind, R.id.code_et, "123456");
        type(bind, R.id.password_et, "abc1234");
        bind.findViewById(R.id.ok_btn).performClick();

        waitForToast(R.string.bind_success);
        assertTrue(bind.isFinishing());
        // The screen reports RESULT_OK to the screen that started it for a result.
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
    }

    @Test
    public void unbindTheMobileThenBindANewOne() throws Exception {
        PersonalInfoActivity profile = profile("13800000000");
        RelieveBindMobileActivity relieve = clickThrough(profile, R.id.user_telephone_layout, RelieveBindMobileActivity.class);
        // The unbinding screen fills in the number from the profile's bind info, so only the SMS
        // code is typed.
        assertEquals("13800000000", ((TextView) relieve.findViewById(R.id.phone_num_et)).getText().toString());
        backend.write("60059.json", "{}");
        type(relieve, R.id.code_et, "123456");
        relieve.findViewById(R.id.ok_btn).performClick();
        StandInServer.waitFor(() -> relieve.isFinishing());

        // Unbinding finishes this screen and starts BindNewMobileActivity, whose intent is
        // replayed so any extras it carries reach the new screen.
        Intent next = shadowOf(relieve).getNextStartedActivity();
        assertEquals(BindNewMobileActivity.class.getName(), next.getComponent().getClassName());
        BindNewMobileActivity bindNew = Robolectric.buildActivity(BindNewMobileActivity.class, next).setup().get();
        backend.write("60060.json", "{}");
        type(bindNew, R.id.phone_num_et, "13900000003");
        type(bindNew, R.id.code_et, "654321");
        bindNew.findViewById(R.id.ok_btn).performClick();
        waitForToast(R.string.relieve_bind_success);
        assertTrue(bindNew.isFinishing());
    }

    @Test
    public void anAccountComplaintIsSent() throws Exception {
        backend.write("4034.json", "{}");
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        AccountComplainActivity complain = clickThrough(register, R.id.cannot_verify, AccountComplainActivity.class);
        type(complain, R.id.complain_content, "账号被盗");
        // The registration time comes from a date dialog, and confirming it without a change keeps
        // its initial date.
        complain.findViewById(R.id.reg_time).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.select_date_sure).performClick();
        type(complain, R.id.username, "玩家一号");
        type(complain, R.id.login_local, "广州");
        type(complain, R.id.old_mobile, "13800000000");
        type(complain, R.id.new_mobile, "13900000004");
        type(complain, R.id.e_mail, "player@example.com");
        complain.findViewById(R.id.ok_btn).performClick();

        StandInServer.waitFor(() -> "申诉提交成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(complain.isFinishing());
    }

    @Test
    public void logOutFromTheSettings() throws Exception {
        SignIn.asPlayer(backend, "13800000000");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)).setup().get();
        // Logging out needs no answer from the rule, so the checks below run straight after the
        // click without waiting.
        settings.findViewById(R.id.sign_out_layout).performClick();

        assertFalse(AccountManager.getInstance().isLoggedIn());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.logout_success), ShadowToast.getTextOfLatestToast());
        assertTrue(settings.isFinishing());
    }
}
