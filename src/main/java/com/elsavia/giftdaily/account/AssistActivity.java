/*
 * Invisible bridge activity that starts the login screen for a result and hands the outcome back
 * to the launcher that opened it. The launcher arrives through a static field set just before the
 * activity starts. onCreate takes it and clears the field, so a later creation without a new
 * launch finishes at once.
 */
package com.elsavia.giftdaily.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import cn.bd.aide.lib.util.StringUtils;

import com.elsavia.giftdaily.AppConfig;
import com.elsavia.giftdaily.login.LoginActivity;
import com.elsavia.giftdaily.login.LoginActivityForSepcialChannel;
import com.elsavia.giftdaily.login.LoginKeepPasswordActivity;

public class AssistActivity extends Activity {
    private static AccountLoginLauncher pendingLauncher;

    public static void setPendingLauncher(AccountLoginLauncher launcher) {
        pendingLauncher = launcher;
    }

    private AccountLoginLauncher launcher;

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (launcher != null) {
            launcher.handleResult(requestCode, resultCode, data);
            // The bridge closes once it has forwarded a result.
            finish();
        }
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);


        if (pendingLauncher == null) {
            finish();
            return;
        }
        launcher = pendingLauncher;
        pendingLauncher = null;
        Intent intent = new Intent();
        // The switch value is 5, so the default branch runs: a saved keep_password value selects
        // the keep-password login, otherwise the plain login screen is used.
        switch (5) {
            case 18:{
                intent.setClass(this, LoginActivityForSepcialChannel.class);
            } break;
            default:{
                String keepedPass = (String) AppConfig.get("keep_password", "");
                if (!StringUtils.isEmpty(keepedPass)) {
                    intent.setClass(this, LoginKeepPasswordActivity.class);
                } else {
                    intent.setClass(this, LoginActivity.class);
                }
            } break;
        }
        // Uses the launcher's code so that handleResult can find the matching pending callback.
        startActivityForResult(intent, launcher.getRequestCode());
    }
}
