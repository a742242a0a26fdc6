package com.elsavia.giftdaily;

import android.widget.EditText;

import com.elsavia.giftdaily.account.AccountManager;
import com.elsavia.giftdaily.login.LoginActivity;

import org.robolectric.Robolectric;

/**
 * Logs in as a user does, through the app's login screen (LoginAction 60001, then the nickname
 * check 1006) against the stand-in, for tests of screens that need an account.
 */
public final class AppLogin {

    private AppLogin() {
    }

    public static void logIn(StandInServer backend) throws Exception {
        backend.write("60001.json", "{\"uid\":1001,\"access_token\":\"tok-1001\",\"username\":\"玩家一号\","
                + "\"mobile\":\"13800000000\",\"usertoken\":\"u-1001\",\"pwdstatus\":1,\"namestatus\":1}");
        backend.write("1006.json", "{\"newUser\":0,\"forceUsername\":false}");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.passport_name_et)).setText("player1");
        ((EditText) login.findViewById(R.id.psw_et)).setText("secret1");
        login.findViewById(R.id.login_btn).performClick();
        StandInServer.waitFor(() -> AccountManager.getInstance().isLoggedIn() && login.isFinishing());
    }
}
