/*
 * Collects a phone number, an SMS code and a password and hands them to a SubmitListener. The
 * dialog also serves as the code-request provider for its VerifyCodeView, supplying the phone, a
 * code type derived from the dialog type and a forced-retry flag. For dialog types 5815 and 11023
 * the phone is filled from the logged-in account and locked, and the password field is hidden.
 * Submission goes ahead only when the trimmed code is non-empty.
 */
package com.elsavia.giftdaily.gift.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import cn.bd.aide.lib.util.StringUtils;
import cn.bd.aide.lib.util.ToastUtils;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsDialog;
import com.elsavia.giftdaily.account.AccountManager;
import com.elsavia.giftdaily.view.VerifyCodeView;

/**
 * 短信验证对话框
 */
public class SmsVerifyDialog extends AbsDialog implements VerifyCodeView.CodeRequestProvider {
    private EditText phoneEdit;
    private EditText codeEdit;
    private EditText passwordEdit;
    private VerifyCodeView codeButton;
    private int dialogType;
    private SubmitListener submitListener;

    public SmsVerifyDialog(Context context, int type) {
        super(context, R.style.transparent_dialog_style);
        this.dialogType = type;
        setCanceledOnTouchOutside(true);
        show();
    }

    /**
     * Trimmed so spaces typed around the number are not sent with it.
     */
    @Override
    public String getPhone() {
        return phoneEdit.getText().toString().trim();
    }

    public void setSubmitListener(SubmitListener listener) {
        this.submitListener = listener;
    }

    /**
     * Returns true, and shows the enter-code toast, when the code is null or empty; callers treat
     * true as a reason to stop.
     */
    private boolean checkCodeEmpty(String code) {
        boolean isEmpty = false;
        if (StringUtils.isEmpty(code)) {
            isEmpty = true;
            ToastUtils.show(getContext(), getContext().getString(R.string.reg_hint_code_num));
        }
        return isEmpty;
    }

    /**
     * Maps the dialog type to the type sent with the code request. 5817 gives 60005, 11023 gives
     * 2009, and any other type, including 5815, gives 58012.
     */
    @Override
    public int getCodeType() {
        switch (dialogType) {
            case 5817:
                return 60005;
            case 11023:
                return 2009;
        }
        return 58012;
    }

    @Override
    public boolean isForceRetry() {
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action:
                if (null != submitListener) {
                    String code = codeEdit.getText().toString().trim();
                    if (!checkCodeEmpty(code)) {
                        // When the password field is hidden, its text is still read and passed on,
                        // although the user cannot edit it.
                        submitListener.onSubmit(phoneEdit.getText().toString().trim(), passwordEdit.getText().toString().trim(),
                                codeEdit.getText().toString().trim());
                    }
                }
                break;
        }
    }

    @Override
    protected View onInflateView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_sms_verify_layout, null);
    }

    @Override
    protected void onInitView(View root) {
        phoneEdit = (EditText) root.findViewById(R.id.phone_num_et);
        codeEdit = (EditText) root.findViewById(R.id.verify_code_et);
        codeButton = (VerifyCodeView) root.findViewById(R.id.code_btn);
        passwordEdit = (EditText) root.findViewById(R.id.password_et);
        // Only these two types use the account's stored mobile number; every other type leaves the
        // phone editable and shows the password field.
        if (dialogType == 5815 || dialogType == 11023) {
            phoneEdit.setText(AccountManager.getInstance().getAccountToken().mobile);
            phoneEdit.setEnabled(false);
            passwordEdit.setVisibility(View.GONE);
            codeEdit.requestFocus();
        }
        codeButton.setOnGetCodeActionListener(this);
        setClickable(root, R.id.action);
    }

    public interface SubmitListener {
        void onSubmit(String phone, String password, String code);
    }
}
