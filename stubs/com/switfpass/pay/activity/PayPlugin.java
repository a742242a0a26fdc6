// Stand-in for switfpass pay's com.switfpass.pay.activity.PayPlugin (no registry serves the SDK).
// A payment here goes through WeChat, which is not on this host, so an order stays unpaid and
// nothing is reported: the payer's result would reach the app only through the app's own
// broadcast, which only a test's own call may send. The last order is kept for tests to read.
package com.switfpass.pay.activity;

import android.app.Activity;

import com.switfpass.pay.bean.RequestMsg;

public class PayPlugin {

    private static RequestMsg lastRequest;

    public static void unifiedAppPay(Activity activity, RequestMsg msg) {
        lastRequest = msg;
    }

    /** For tests: the order of the last unifiedAppPay call, or null. */
    public static RequestMsg lastRequest() {
        return lastRequest;
    }
}
