/*
 * Follows the login chain end to end. A caller asks AccountManager's launcher for a login,
 * AssistActivity starts the login screen for a result, and that result travels back through
 * AssistActivity to the caller's callback. Robolectric records started activities without running
 * them. So each test takes the started intent, builds the next activity itself and hands results
 * back with receiveResult. A successful session lands in AccountManager and in the account_pref
 * shared preferences, which the tests read to tell a stored login from none.
 */
package com.elsavia.giftdaily.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.StandInServer;
import com.elsavia.giftdaily.account.AccountLoginLauncher;
import com.elsavia.giftdaily.account.AccountManager;
import com.elsavia.giftdaily.account.AccountToken;
import com.elsavia.giftdaily.account.AssistActivity;
import com.elsavia.giftdaily.login.response.LoginResponse;
import com.elsavia.giftdaily.personal.ModifyNickNameActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {

    @Rule
    public StandInServer backend = new StandInServer();

    @Test
    public void accountLoginFromACallerReturnsTheTokenAndKeepsTheSession() throws Exception {
        // LoginAction 60001 answers the session; the nickname check 1006 that follows asks for a
        // new nickname, which is the one visible sign that it went through.
        backend.write("60001.json", "{\"uid\":1001,\"access_token\":\"tok-1001\",\"username\":\"玩家一号\","
                + "\"mobile\":\"13800000000\",\"usertoken\":\"u-1001\",\"pwdstatus\":1,\"namestatus\":1}");
        backend.write("1006.json", "{\"newUser\":0,\"forceUsername\":true}");

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the anonymous callback store the token, because a captured
        // local must be effectively final.
        final AccountToken[] result = new AccountToken[1];
        AccountManager.getInstance().createLoginLauncher().launch(caller, new AccountLoginLauncher.ResultCallback() {
            @Override
            public void onSuccess(AccountToken token) {
                result[0] = token;
            }

            @Override
            public void onCancel() {
                // A cancel means the chain broke, so the test fails at once.
                fail("login was cancelled");
            }
        });

        Intent toAssist = shadowOf(caller).getNextStartedActivity();
        assertEquals(AssistActivity.class.getName(), toAssist.getComponent().getClassName());
        AssistActivity assist = Robolectric.buildActivity(AssistActivity.class, toAssist).setup().get();
        // AssistActivity starts the login screen for a result. This intent is what the login
        // result is later handed back under.
        ShadowActivity.IntentForResult toLogin = shadowOf(assist).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), toLogin.intent.getComponent().getClassName());

        // the started-activity queue is shared: drop the assistant's own start of the login screen
        shadowOf(assist).getNextStartedActivity();
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin.intent).setup().get();
        ((EditText) login.findViewById(R.id.passport_name_et)).setText("player1");
        ((EditText) login.findViewById(R.id.psw_et)).setText("secret1");
        login.findViewById(R.id.login_btn).performClick();

        // Login success shows up as a started activity. Waiting for it keeps the assertions from
        // running before the 60001 and 1006 answers are handled.
        StandInServer.waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return shadowOf(login).peekNextStartedActivity() != null;
            }
        });
        assertTrue(login.isFinishing());
        // forceUsername true in the 1006 answer sends the player on to the nickname screen.
        assertEquals(ModifyNickNameActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());

        // Handing the login result to AssistActivity, under the intent it started, is what calls
        // onSuccess.
        shadowOf(assist).receiveResult(toLogin.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());

        assertNotNull(result[0]);
        // access_token and uid come straight from the 60001 answer.
        assertEquals("tok-1001", result[0].token);
        assertEquals(1001, result[0].uid);
        assertTrue(assist.isFinishing());
        assertTrue(AccountManager.getInstance().isLoggedIn());
        assertEquals("tok-1001", AccountManager.getInstance().getToken());
        // The session was stored, so a restart finds it.
        assertEquals("tok-1001", RuntimeEnvironment.getApplication()
                .getSharedPreferences("account_pref", Context.MODE_PRIVATE).getString("account_token", null));
    }

    @Test
    public void aWeChatLoginWithoutAMobileReturnsOnceTheMobileIsBound() throws Exception {
        // Action 2001 and 1006 answers follow the WeChat login; 60007 answers the mobile binding.
        backend.write("2001.json", "{\"uid\":1002,\"username\":\"微信玩家\"}");
        backend.write("1006.json", "{\"newUser\":0,\"forceUsername\":false}");
        backend.write("60007.json", "{}");
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.wechat_login_btn).performClick();
        // The test supplies the WeChat result as a LoginResponse in the response extra, with no
        // mobile set.
        LoginResponse weChat = new LoginResponse();
        weChat.uid = 1002;
        weChat.token = "tok-wx";
        weChat.nickname = "微信玩家";
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("response", weChat));

        // Without a mobile, the login screen starts a binding for a result instead of finishing.
        ShadowActivity.IntentForResult toBind = shadowOf(login).getNextStartedActivityForResult();
        final BindMobileActivity bind = Robolectric.buildActivity(BindMobileActivity.class, toBind.intent).setup().get();
        ((EditText) bind.findViewById(R.id.phone_num_et)).setText("13900000002");
        ((EditText) bind.findViewById(R.id.code_et)).setText("123456");
        ((EditText) bind.findViewById(R.id.password_et)).setText("abc1234");
        bind.findViewById(R.id.ok_btn).performClick();
        StandInServer.waitFor(() -> bind.isFinishing());
        // The login screen stays open until the bind result comes back.
        assertFalse(login.isFinishing());

        shadowOf(login).receiveResult(toBind.intent, shadowOf(bind).getResultCode(), shadowOf(bind).getResultIntent());
        StandInServer.waitFor(() -> login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }

    @Test
    public void aWrongPasswordShowsTheServersErrorAndKeepsNoSession() throws Exception {
        // A non-zero result with an error text, which the login screen shows unchanged as a toast.
        backend.write("60001.json", "{\"result\":8,\"error\":\"密码错误\"}");
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.passport_name_et)).setText("player1");
        ((EditText) login.findViewById(R.id.psw_et)).setText("wrong1");
        login.findViewById(R.id.login_btn).performClick();

        StandInServer.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        // Nothing was stored under account_token, so a restart would find no session.
        assertNull(RuntimeEnvironment.getApplication()
                .getSharedPreferences("account_pref", Context.MODE_PRIVATE).getString("account_token", null));
    }

    @Test
    public void aRememberedAccountLogsInAgainWithOneTap() throws Exception {
        // Logging in with "remember" ticked keeps the user token the answer carries.
        backend.write("60001.json", "{\"uid\":1001,\"access_token\":\"tok-1001\",\"username\":\"玩家一号\","
                + "\"mobile\":\"13800000000\",\"usertoken\":\"u-1001\"}");
        // forceUsername false, so login just finishes.
        backend.write("1006.json", "{\"newUser\":0,\"forceUsername\":false}");
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((CheckBox) login.findViewById(R.id.keep_psw_checkbox)).setChecked(true);
        ((EditText) login.findViewById(R.id.passport_name_et)).setText("player1");
        ((EditText) login.findViewById(R.id.psw_et)).setText("secret1");
        login.findViewById(R.id.login_btn).performClick();
        StandInServer.waitFor(() -> login.isFinishing());
        // The logout ends the session, yet the next launch still finds the remembered account.
        AccountManager.getInstance().logout(login);

        // The next login opens the remembered-account screen; a tap on the avatar logs in with
        // UserTokenAction 60055.
        backend.write("60055.json", "{\"uid\":1001,\"access_token\":\"tok-again\",\"username\":\"玩家一号\"}");
        backend.write("2001.json", "{\"uid\":1001,\"username\":\"玩家一号\"}");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // No callback is passed; the check is on the token AccountManager holds afterwards.
        AccountManager.getInstance().createLoginLauncher().launch(caller, null);
        AssistActivity assist = Robolectric.buildActivity(AssistActivity.class, shadowOf(caller).getNextStartedActivity())
                .setup().get();
        Intent toKeep = shadowOf(assist).getNextStartedActivity();
        // With a remembered account, AssistActivity starts the keep-password screen instead of the
        // login screen.
        assertEquals(LoginKeepPasswordActivity.class.getName(), toKeep.getComponent().getClassName());
        final LoginKeepPasswordActivity keep = Robolectric.buildActivity(LoginKeepPasswordActivity.class, toKeep)
                .setup().get();
        keep.findViewById(R.id.avatar_layout).performClick();

        StandInServer.waitFor(() -> keep.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(keep).getResultCode());
        // The held token is now the one from the 60055 answer, not the earlier session's.
        assertEquals("tok-again", AccountManager.getInstance().getToken());
    }
}
