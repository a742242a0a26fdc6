/*
 * Dialog that collects a gift code and redeems it with the same IsecAction request as the redeem
 * screen. Each constructor shows the dialog at once; onInflateView supplies the layout and
 * onInitView binds the code field, the optional title and the OK button. Clicking OK with a
 * non-empty code sends the request. On success the dialog closes, an optional result listener gets
 * the reply and RewardHelper shows the reward. On failure a toast shows the server's error text or
 * the error code's message.
 */
package com.elsavia.giftdaily.isec.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.bd.aide.lib.util.StringUtils;
import cn.bd.aide.lib.util.ToastUtils;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.net.ErrorCode;
import com.elsavia.giftdaily.net.ResponseCallback;
import com.elsavia.giftdaily.net.ServerResponse;
import com.elsavia.giftdaily.abs.AbsDialog;
import com.elsavia.giftdaily.ApiHelper;
import com.elsavia.giftdaily.isec.action.IsecAction;
import com.elsavia.giftdaily.isec.response.IsecResposne;
import com.elsavia.giftdaily.isec.reward.RewardHelper;

/**
 * 礼包码输入框
 */
public class IsecGiftDialog extends AbsDialog {

    private EditText codeInput;

    private String title;

    private TextView confirmButton;

    /**
     * Optional; when null, the success path goes straight from dismissing to the reward dialog.
     */
    private OnResultListener resultListener;

    public IsecGiftDialog(Context context) {
        super(context);
        show();
    }

    public IsecGiftDialog(Context context, String title) {
        super(context);
        // The title is stored before show() is called, so it is already set for any view setup
        // that show() starts.
        this.title = title;
        show();
    }

    private void submitCode(String code) {
        ApiHelper.request(getContext(), IsecAction.newInstance(code), new ResponseCallback<IsecResposne>() {
            @Override
            public void onSuccess(IsecResposne result, ServerResponse resp) {
                // Order on success: close this dialog, notify the listener, then open the reward
                // dialog from the same context.
                dismiss();
                if (resultListener != null) {
                    resultListener.onResult(result);
                }
                RewardHelper.showReward(getContext(), result);
            }

            @Override
            public void onError(IsecResposne result, ServerResponse resp, ErrorCode errCode) {
                super.onError(result, resp, errCode);
                if (result == null || StringUtils.isEmpty(result.error)) {
                    ToastUtils.show(getContext(), errCode.message);
                } else {
                    ToastUtils.show(getContext(), result.error);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ok:
                // Unlike the redeem screen, the text is not trimmed before the empty check or
                // before it is sent.
                String code = codeInput.getText().toString();
                if (StringUtils.isEmpty(code)) {
                    ToastUtils.show(getContext(), getContext().getString(R.string.isec_title));
                } else {
                    submitCode(code);
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected View onInflateView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_isec_gift, null);
    }

    @Override
    protected void onInitView(View view) {
        super.onInitView(view);
        TextView titleView = (TextView) view.findViewById(R.id.title_dialog);
        codeInput = (EditText) view.findViewById(R.id.content);
        // With a title, the title view is made visible and filled; without one, the whole title
        // layout is hidden rather than left empty.
        if (!StringUtils.isEmpty(title)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        } else {
            view.findViewById(R.id.title_layout).setVisibility(View.GONE);
        }

        confirmButton = (TextView) view.findViewById(R.id.ok);
        confirmButton.setOnClickListener(this);
    }

    public interface OnResultListener {
        void onResult(IsecResposne response);
    }
}
