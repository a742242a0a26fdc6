/*
 * Wraps a single ProgressDialog built in the constructor with either a default or a
 * caller-supplied message; the back key can cancel it but touching outside cannot. show and
 * dismiss check the current showing state first and catch any exception from the dialog, so
 * repeated calls do nothing and failures are only printed.
 */
package com.elsavia.giftdaily.view;

import android.app.ProgressDialog;
import android.content.Context;

import com.elsavia.giftdaily.R;

public class ProgressTip {
    private ProgressDialog progressDialog;

    private int progressValue = 0;

    public ProgressTip(Context context) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(context.getString(R.string.doing));
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
        }
    }

    public ProgressTip(Context context, String content) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(content);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
        }
    }

    public void show() {
        if (progressDialog != null && !progressDialog.isShowing()) {
            try {
                // Exceptions from showing, for example when the context's window is no longer
                // valid, are printed and swallowed instead of reaching the caller.
                progressDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void dismiss() {
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                // cancel is used rather than dismiss, which runs any cancel listener set on a
                // dialog before dismissing it.
                progressDialog.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isShowing() {
        return progressDialog != null ? progressDialog.isShowing() : false;
    }
}
