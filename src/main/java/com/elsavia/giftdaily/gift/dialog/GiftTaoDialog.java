/*
 * Shows a gift code for a gift id, lets the user ask for another one, and copies the displayed
 * code to the clipboard. The static mode field picks which server action fetches codes: the
 * two-argument constructor sets 2 (GiftFidSubmitAction), and the three-argument one, which also
 * receives a code to display, sets 1 (GiftFidRemoveAction). onInitView shows the given code or,
 * without one, asks the server for it. Tapping the exchange area spins an icon and asks again, and
 * the copy button copies whatever codeView currently holds.
 */
package com.elsavia.giftdaily.gift.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import cn.bd.aide.lib.util.ClipboardUtils;
import cn.bd.aide.lib.util.StringUtils;
import cn.bd.aide.lib.util.ToastUtils;

import com.elsavia.giftdaily.ApiHelper;
import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsDialog;
import com.elsavia.giftdaily.net.ResponseCallback;
import com.elsavia.giftdaily.net.ServerResponse;
import com.elsavia.giftdaily.gift.action.GiftFidRemoveAction;
import com.elsavia.giftdaily.gift.action.GiftFidSubmitAction;
import com.elsavia.giftdaily.gift.response.GiftValidateResponse;

public class GiftTaoDialog extends AbsDialog {
    private long giftId;
    private String codeText;
    private TextView codeView;
    /**
     * Static, so it is shared by every instance. Each constructor overwrites it and requestCode
     * reads it at call time, so the most recently constructed dialog decides which action all open
     * dialogs send.
     */
    public static int mode = 2;

    public GiftTaoDialog(Context context, long giftId) {
        super(context, R.style.transparent_dialog_style);
        this.giftId = giftId;
        mode = 2;
        setCancelable(true);
        show();
    }

    public GiftTaoDialog(Context context, long giftId, String codeKey) {
        super(context, R.style.transparent_dialog_style);
        this.giftId = giftId;
        this.codeText = codeKey;
        mode = 1;
        setCancelable(true);
        show();
    }

    private void loadCodeOnShow() {
        requestCode();
    }

    /**
     * Sends the action chosen by mode for giftId. On success, a non-empty error string in the
     * response is shown as a toast and the code view is left unchanged; otherwise the view shows
     * response.codeKey. A mode other than 1 or 2 sends nothing.
     */
    private void requestCode() {
        switch (mode) {
            case 1:
                GiftFidRemoveAction removeAction = GiftFidRemoveAction.newInstance(giftId);
                ApiHelper.request(getContext(), removeAction, new ResponseCallback<GiftValidateResponse>() {
                    @Override
                    public void onSuccess(GiftValidateResponse response, ServerResponse serverResponse) {
                        String errorString = response.error;
                        if (!StringUtils.isEmpty(errorString)) {
                            ToastUtils.show(getContext(), errorString);
                        } else {
                            codeView.setText(response.codeKey);
                        }
                    }
                });
                break;
            case 2:
                GiftFidSubmitAction action = GiftFidSubmitAction.newInstance(giftId);
                ApiHelper.request(getContext(), action, new ResponseCallback<GiftValidateResponse>() {
                    @Override
                    public void onSuccess(GiftValidateResponse response, ServerResponse serverResponse) {
                        String errorString = response.error;
                        if (!StringUtils.isEmpty(errorString)) {
                            ToastUtils.show(getContext(), errorString);
                        } else {
                            codeView.setText(response.codeKey);
                        }
                    }
                });
                break;
        }
    }

    /**
     * Reads the code back from the view, so it copies what was last shown. An empty view and a
     * failed clipboard write both produce the copy-failed toast.
     */
    private void copyCode() {
        String codeKey = codeView.getText().toString();
        if (!"".equals(codeKey) && ClipboardUtils.copyText(getContext(), codeKey)) {
            ToastUtils.show(getContext(), R.string.copy_succeed);
        } else {
            ToastUtils.show(getContext(), R.string.copy_failed);
        }
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; the switch below only adds the exchange and copy
        // actions.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.gift_exchange_layout:
                // The roll animation on the change icon starts before the request and does not
                // wait for the reply.
                findViewById(R.id.change).startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.roll));
                requestCode();
                break;
            case R.id.gift_copy_btn:
                copyCode();
                break;
        }
    }

    @Override
    protected View onInflateView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_gifttao_layout, null);
    }

    @Override
    protected void onInitView(View root) {
        super.onInitView(root);
        codeView = (TextView) root.findViewById(R.id.gift_code);
        TextView titleView = (TextView) root.findViewById(R.id.title_dialog);
        // The title always comes from the text_gift_tao string, whichever constructor was used.
        titleView.setText(getContext().getString(R.string.text_gift_tao));
        setClickable(root, R.id.gift_exchange_layout, R.id.gift_copy_btn);
        if (!StringUtils.isEmpty(codeText)) {
            codeView.setText(codeText);
        } else {
            loadCodeOnShow();
        }
    }
}
