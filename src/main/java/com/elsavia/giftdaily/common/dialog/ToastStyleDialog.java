/*
 * Toast-like dialog that closes itself: each call to show posts a task that dismisses it after
 * duration milliseconds. Back or an outside touch can close it sooner.
 */
package com.elsavia.giftdaily.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;

import com.elsavia.giftdaily.R;

public class ToastStyleDialog extends Dialog {

    public ToastStyleDialog(Context context) {
        super(context, R.style.toast_style_dialog);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    private int duration = 2000;

    private Runnable dismissTask = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    /**
     * The no-argument Handler binds to the looper of the thread that builds the dialog, and
     * dismissTask runs there.
     */
    private Handler handler = new Handler();

    @Override
    public void show () {
        super.show();
        // With the default duration, the dismiss runs 2000 ms after this call.
        handler.postDelayed(dismissTask, duration);
    }
}
