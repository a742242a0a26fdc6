/*
 * Dialog for entering a hidden code, using the same IsecAction request as the gift dialog but
 * without a reward popup. The constructor shows it immediately; onInflateView supplies its own
 * layout and onInitView binds the code field, title view and OK button. OK with a non-empty code
 * submits it. A successful reply is only passed to the listener set through setResultListener, so
 * the caller decides what follows, and the dialog stays open. A failure shows the server's error
 * text or the error code's message.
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

/**
 * ISEC 彩蛋输入框
 */
public class IsecMystariousDialog extends AbsDialog {

    private EditText codeInput;

    private String title;

    private TextView confirmButton;

    private TextView titleView;

    /**
     * Set through setResultListener; when it is null, a successful redeem has no visible effect.
     */
    private IsecMystariousDialog.OnResultListener resultListener;

    public IsecMystariousDialog(Context context) {
        super(context);
        show();
    }

    private void submitCode(String code) {
        ApiHelper.request(getContext(), IsecAction.newInstance(code), new ResponseCallback<IsecResposne>() {
            @Override
            public void onSuccess(IsecResposne result, ServerResponse resp) {
                // The dialog is not dismissed here; closing it is left to the listener.
                if (resultListener != null) {
                    resultListener.onResult(result);
                }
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

    /**
     * May be called after construction, since the listener is read only when a reply arrives.
     */
    public void setResultListener(IsecMystariousDialog.OnResultListener resultListener) {
        this.resultListener = resultListener;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ok:
                // Not trimmed before the empty check or before it is sent.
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
        return inflater.inflate(R.layout.dialog_isec_mysterious, null);
    }

    @Override
    protected void onInitView(View view) {
        super.onInitView(view);
        titleView = (TextView) view.findViewById(R.id.title);
        codeInput = (EditText) view.findViewById(R.id.content);
        // When title is empty, the title view keeps whatever state the layout gives it; unlike the
        // gift dialog, no title layout is hidden.
        if (!StringUtils.isEmpty(title)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }

        confirmButton = (TextView) view.findViewById(R.id.ok);
        confirmButton.setOnClickListener(this);
    }

    public interface OnResultListener {
        void onResult(IsecResposne response);
    }
}
