package com.elsavia.giftdaily.login;

import android.widget.EditText;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.StandInServer;
import com.elsavia.giftdaily.account.AccountManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * For a test of a later screen: logs in as a user does, on the app's login screen against the
 * stand-in (LoginAction 60001, then the nickname check 1006); logOut ends the session the same way
 * the app does.
 */
public final class AppLogin {

    private AppLogin() {
    }

    public static void logIn(StandInServer backend) throws Exception {
        backend.write("60001.json", "{\"uid\":2002,\"access_token\":\"tok-2002\",\"username\":\"玩家二号\","
                + "\"mobile\":\"13900000000\",\"usertoken\":\"u-2002\",\"pwdstatus\":1,\"namestatus\":1}");
        backend.write("1006.json", "{\"newUser\":0,\"forceUsername\":false}");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.passport_name_et)).setText("player2");
        ((EditText) login.findViewById(R.id.psw_et)).setText("secret2");
        login.findViewById(R.id.login_btn).performClick();
        StandInServer.waitFor(() -> AccountManager.getInstance().isLoggedIn());
    }

    public static void logOut() {
        if (AccountManager.getInstance().isLoggedIn()) {
            AccountManager.getInstance().logout(RuntimeEnvironment.getApplication());
        }
    }
}
