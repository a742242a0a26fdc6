/*
 * Starts a login flow and routes its result to a callback. launch assigns a fresh request code,
 * stores the callback under it, registers itself with AssistActivity and starts that activity. The
 * activity reads the code through getRequestCode and forwards its result to handleResult.
 * handleResult removes the pending entry first, so each code is answered at most once.
 */
package com.elsavia.giftdaily.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

public class AccountLoginLauncher {
    /**
     * Shared across instances and pre-incremented, so the first code is 1001 and codes stay
     * distinct within the process.
     */
    private static int requestCounter = 1000;
    private Intent resultIntent;
    private SparseArray<PendingRequest> pendingRequests;
    private Context context;


    static class PendingRequest {
        public Bundle extras;
        public AccountLoginLauncher.ResultCallback callback;
    }

    public AccountLoginLauncher() {
        resultIntent = new Intent();
        pendingRequests = new SparseArray<PendingRequest>();
    }

    public int getRequestCode() {
        // Returns -1 until launch has stored a code.
        return resultIntent.getIntExtra("request_code", -1);
    }

    public static interface ResultCallback {
        public abstract void onSuccess(AccountToken token);

        public abstract void onCancel();
    }

    public void handleResult(int requestCode, int resultCode, Intent data) {
        PendingRequest pendingRequest = pendingRequests.get(requestCode);
        if (pendingRequest != null) {
            pendingRequests.delete(requestCode);

            // A cancel is reported even when no result data came back.
            if (pendingRequest.callback != null && resultCode == Activity.RESULT_CANCELED) {
                pendingRequest.callback.onCancel();
                return;
            }

            if (data != null && pendingRequest.callback != null) {
                if (resultCode == Activity.RESULT_OK) {
                    // The token is read from AccountManager, not from the result Intent. With null
                    // data or any other result code, neither callback method is called.
                    pendingRequest.callback.onSuccess(AccountManager.getInstance().getAccountToken());
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    pendingRequest.callback.onCancel();
                }
            }
        }
    }

    public void launch(Context context, AccountLoginLauncher.ResultCallback callback) {
        this.context = context;
        AssistActivity.setPendingLauncher(this);
        int code = ++requestCounter;
        resultIntent.putExtra("request_code", code);

        PendingRequest request = new PendingRequest();
        request.extras = null;
        request.callback = callback;
        pendingRequests.put(code, request);

        Intent intent = new Intent();
        intent.setClass(context, AssistActivity.class);
        // Needed because the caller's Context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
