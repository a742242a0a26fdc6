// Stand-in for the Tencent QQ SDK's com.tencent.tauth.Tencent (no registry serves the QQ SDK).
// There is no QQ app to sign in or share with, so every login and share answers as if the user
// cancelled it, at once; nothing comes back through onActivityResult.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Tencent {

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    /** Signs in with QQ: answers "cancelled". Returns 0, as no sign-in page was started. */
    public int login(Activity activity, String scope, IUiListener listener) {
        cancel(listener);
        return 0;
    }

    /** Shares to a QQ chat: answers "cancelled". */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        cancel(listener);
    }

    /** Shares to QZone: answers "cancelled". */
    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        cancel(listener);
    }

    /** Hands a QQ page's result to the listener; no QQ page is ever started, so none is ours. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data,
            IUiListener listener) {
        return false;
    }

    private static void cancel(IUiListener listener) {
        if (listener != null) {
            listener.onCancel();
        }
    }
}
