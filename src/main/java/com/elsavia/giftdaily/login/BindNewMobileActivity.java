/*
 * Confirms a new mobile number by sending the number shown on screen together with a 6-digit SMS
 * code. The activity serves as the VerifyCodeView's provider, so it supplies the shown number and
 * its own code type when a code is requested. Tapping OK runs validateInputs and then
 * bindNewMobile, which shows a progress dialog while the request runs. A successful reply shows a
 * toast and closes the screen without setting a result.
 */
package com.elsavia.giftdaily.login;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.bd.aide.lib.util.ActivityLauncher;
import cn.bd.aide.lib.util.StringUtils;
import cn.bd.aide.lib.util.ToastUtils;

import com.elsavia.giftdaily.ApiHelper;
import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsResponse;
import com.elsavia.giftdaily.abs.AbsTitleActivity;
import com.elsavia.giftdaily.login.action.MobileCodeAction;
import com.elsavia.giftdaily.net.ErrorCode;
import com.elsavia.giftdaily.net.ResponseCallback;
import com.elsavia.giftdaily.net.ServerResponse;
import com.elsavia.giftdaily.utils.PhoneUtils;
import com.elsavia.giftdaily.view.ProgressTip;
import com.elsavia.giftdaily.view.VerifyCodeView;

public class BindNewMobileActivity extends AbsTitleActivity implements VerifyCodeView.CodeRequestProvider {

    private EditText codeEdit;
    private VerifyCodeView verifyCodeView;
    private TextView phoneText;
    private TextView okButton;
    private ProgressTip progressTip;

    public static void start(Context context) {
        ActivityLauncher.start(context, BindNewMobileActivity.class);
    }

    /**
     * Rejects null, empty and the literal text "null" in any case with one toast, and anything
     * PhoneUtils rejects with another.
     */
    public static boolean isValidPhone(Context context, String phone) {
        if (phone == null || TextUtils.isEmpty(phone) || "null".equalsIgnoreCase(phone)) {
            ToastUtils.show(context, R.string.reg_hint_phone_num);
            return false;
        } else if (!PhoneUtils.isValidPhone(phone)) {
            ToastUtils.show(context, R.string.toast_phone_num_error);
            return false;
        }
        return true;
    }

    private boolean validateNotEmpty(String input, int toast_res_id) {
        if (StringUtils.isEmpty(input)) {
            ToastUtils.show(this, toast_res_id);
            return false;
        } else {
            return true;
        }
    }

    /**
     * The progress dialog is built on the first submit and reused afterwards; the callbacks in
     * bindNewMobile dismiss it.
     */
    private void submitBind() {
        if (validateInputs()) {
            if (progressTip == null) progressTip = new ProgressTip(this);
            progressTip.show();
            bindNewMobile();
        }
    }

    private void bindNewMobile() {
        // The phone comes from a read-only TextView, untrimmed, while getPhone trims the same text
        // before a code is requested.
        onNewRequest(ApiHelper.request(this, MobileCodeAction.newInstance(phoneText.getText().toString(), codeEdit.getText().toString()), new ResponseCallback<AbsResponse>() {
            @Override
            public void onSuccess(AbsResponse absResponse, ServerResponse serverResponse) {
                progressTip.dismiss();
                ToastUtils.show(BindNewMobileActivity.this, getString(R.string.relieve_bind_success));
                finish();
            }

            @Override
            public void onError(AbsResponse absResponse, ServerResponse serverResponse, ErrorCode errorCode) {
                progressTip.dismiss();
                // Shows the server's error text when a response body exists, and the network error
                // code's message when it does not.
                if (absResponse == null) {
                    ToastUtils.show(BindNewMobileActivity.this, errorCode.message);
                } else {
                    ToastUtils.show(BindNewMobileActivity.this, absResponse.error);
                }
            }
        }));
    }

    /**
     * The phone must pass isValidPhone, then the code must be present and exactly 6 characters
     * long; each failure shows its own toast.
     */
    private boolean validateInputs() {
        if (isValidPhone(this, phoneText.getText().toString()) && validateNotEmpty(codeEdit.getText().toString(), R.string.reg_hint_code_num)) {
            if (codeEdit.getText().toString().length() != 6) {
                ToastUtils.show(this, R.string.toast_code_error);
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    public String getPhone() {
        return phoneText.getText().toString().trim();
    }

    @Override
    public int getCodeType() {
        // Fixed code type sent with the phone when this screen requests an SMS code, and different
        // from the one used by the first bind screen.
        return 60062;
    }

    @Override
    public boolean isForceRetry() {
        return true;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the OK button is handled here; the code button is made clickable but left to the
        // base handler and the verify-code view.
        switch (v.getId()) {
            case R.id.ok_btn:
                submitBind();
                break;
        }
    }

    @Override
    protected void onInitView(View rootView) {
        phoneText = (TextView) rootView.findViewById(R.id.phone_num_et);
        codeEdit = (EditText) rootView.findViewById(R.id.code_et);
        verifyCodeView = (VerifyCodeView) rootView.findViewById(R.id.code_btn);
        okButton = (TextView) rootView.findViewById(R.id.ok_btn);

        // Registers this activity so that the verify-code view can read the phone number and code
        // type when it requests a code.
        verifyCodeView.setOnGetCodeActionListener(this);
        setClickable(rootView, R.id.code_btn, R.id.ok_btn);
    }

    @Override
    protected int resContentViewId() {
        return R.layout.activity_bind_new_mobile_layout;
    }

    @Override
    protected String titleName() {
        return getString(R.string.bind_title);
    }
}
