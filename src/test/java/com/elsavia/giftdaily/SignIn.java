package com.elsavia.giftdaily;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.elsavia.giftdaily.account.AccountManager;
import com.elsavia.giftdaily.account.AssistActivity;
import com.elsavia.giftdaily.login.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Logs in as a user does before a screen that needs an account: the app's own login screen, the
 * stand-in answering LoginAction 60001 and the nickname check 1006.
 */
public final class SignIn {

    private SignIn() {
    }

    public static void asPlayer(StandInServer backend, String mobile) throws Exception {
        // The mobile number passed in is echoed in the login answer, so the account carries it.
        backend.write("60001.json", "{\"uid\":1001,\"access_token\":\"tok-1001\",\"username\":\"玩家一号\","
                + "\"mobile\":\"" + mobile + "\",\"usertoken\":\"u-1001\",\"pwdstatus\":1,\"namestatus\":1}");
        backend.write("1006.json", "{\"newUser\":0,\"forceUsername\":false}");
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.passport_name_et)).setText("player1");
        ((EditText) login.findViewById(R.id.psw_et)).setText("secret1");
        login.findViewById(R.id.login_btn).performClick();
        // The login request is answered on a worker thread; waitFor idles the main looper until
        // the login screen finishes, or fails after 10 s.
        StandInServer.waitFor(() -> login.isFinishing());
        assertTrue(AccountManager.getInstance().isLoggedIn());
    }

    /**
     * Where the app asked for a login (the caller launched AccountLoginLauncher): through
     * AssistActivity and LoginActivity, handing the result back as LoginFlowTest does.
     */
    public static void through(Activity caller, StandInServer backend) throws Exception {
        backend.write("60001.json", "{\"uid\":1001,\"access_token\":\"tok-1001\",\"username\":\"玩家一号\","
                + "\"mobile\":\"13800000000\",\"usertoken\":\"u-1001\",\"pwdstatus\":1,\"namestatus\":1}");
        backend.write("1006.json", "{\"newUser\":0,\"forceUsername\":false}");
        Intent toAssist = shadowOf(caller).getNextStartedActivity();
        AssistActivity assist = Robolectric.buildActivity(AssistActivity.class, toAssist).setup().get();
        // AssistActivity is expected to start LoginActivity for a result; the plain read below
        // takes that start off the other started-activity queue too, so later reads don't find it.
        ShadowActivity.IntentForResult toLogin = shadowOf(assist).getNextStartedActivityForResult();
        shadowOf(assist).getNextStartedActivity();
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin.intent).setup().get();
        ((EditText) login.findViewById(R.id.passport_name_et)).setText("player1");
        ((EditText) login.findViewById(R.id.psw_et)).setText("secret1");
        login.findViewById(R.id.login_btn).performClick();
        StandInServer.waitFor(() -> login.isFinishing());
        // Hands LoginActivity's result code and data to AssistActivity as if the system returned
        // them, which completes the caller's login request.
        shadowOf(assist).receiveResult(toLogin.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
    }

    /** Ends the session as the app does, when there is one. */
    public static void logOut() {
        // logout is only called when a session exists, so calling this twice, or before any login,
        // does nothing.
        if (AccountManager.getInstance().isLoggedIn()) {
            AccountManager.getInstance().logout(RuntimeEnvironment.getApplication());
        }
    }
}
