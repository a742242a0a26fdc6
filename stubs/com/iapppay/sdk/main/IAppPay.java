// Stand-in for iapppay's com.iapppay.sdk.main.IAppPay (no registry serves the SDK). There is no
// pay service here, so every payment answers PAY_UNPAID at once. Only a test's own call to
// answerNextPay may give the next payment another answer; it applies to that one payment only.
package com.iapppay.sdk.main;

import android.app.Activity;

import com.iapppay.interfaces.callback.IPayResultCallback;

public class IAppPay {

    /** Result code of a payment that was not made. The value is this stand-in's own. */
    public static final int PAY_UNPAID = 2;

    private static String lastParams;

    private static Integer nextCode;
    private static String nextSign;
    private static String nextInfo;

    /** Would set up the pay service for the app id and the pay page's orientation; none here. */
    public static void init(Activity activity, int orientation, String appid) {
    }

    public static void startPay(Activity activity, String params, IPayResultCallback callback) {
        lastParams = params;
        int code = PAY_UNPAID;
        String sign = "";
        String info = "unpaid";
        synchronized (IAppPay.class) {
            if (nextCode != null) {
                code = nextCode;
                sign = nextSign;
                info = nextInfo;
                nextCode = null;
            }
        }
        callback.onPayResult(code, sign, info);
    }

    /** For tests only: the answer of the next startPay call. */
    public static synchronized void answerNextPay(int resultCode, String signvalue, String resultInfo) {
        nextCode = resultCode;
        nextSign = signvalue;
        nextInfo = resultInfo;
    }

    /** For tests: the params of the last startPay call, or null. */
    public static String lastParams() {
        return lastParams;
    }
}
