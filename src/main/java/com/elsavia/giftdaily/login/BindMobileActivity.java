/*
 * Binds a mobile number to the current account: the user enters a phone number and an SMS code
 * and, when the launch flag allows, a new password. Launch goes through start or startForResult,
 * which put the flag into the intent; readIntentData parses it and onInitView then shows or hides
 * the password section. Tapping OK runs validateInputs and then bindMobile. On success the
 * activity sends a profile request whose reply writes uid and mobile into the stored account
 * token, then returns RESULT_OK and finishes. The activity also acts as the VerifyCodeView's
 * provider of the phone and code type used to request the SMS code.
 */
package com.elsavia.giftdaily.login;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bd.aide.lib.util.ActivityLauncher;
import cn.bd.aide.lib.util.StringUtils;
import cn.bd.aide.lib.util.ToastUtils;

import com.elsavia.giftdaily.ApiHelper;
import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsResponse;
import com.elsavia.giftdaily.abs.AbsTitleActivity;
import com.elsavia.giftdaily.account.AccountManager;
import com.elsavia.giftdaily.account.AccountToken;
import com.elsavia.giftdaily.login.action.MobileRegisterAction;
import com.elsavia.giftdaily.net.ErrorCode;
import com.elsavia.giftdaily.net.ResponseCallback;
import com.elsavia.giftdaily.net.ServerResponse;
import com.elsavia.giftdaily.personal.action.PersonalInfoAction;
import com.elsavia.giftdaily.personal.respone.UserBindInfoResopne;
import com.elsavia.giftdaily.utils.PhoneUtils;
import com.elsavia.giftdaily.view.ProgressTip;
import com.elsavia.giftdaily.view.VerifyCodeView;

import java.util.regex.Pattern;

public class BindMobileActivity extends AbsTitleActivity implements VerifyCodeView.CodeRequestProvider {

    private EditText phoneEdit;
    private EditText codeEdit;
    private EditText passwordEdit;
    private VerifyCodeView verifyCodeView;
    private TextView passwordIndicateText;
    private ImageView passwordIndicator1;
    private ImageView passwordIndicator2;
    private ImageView passwordIndicator3;
    private TextView okButton;
    private ProgressTip progressTip;
    private View passwordLayout;
    /**
     * Set only from the "set_passpword" intent extra, and read by both onInitView and
     * validateInputs; the password field is only shown and checked when this is true.
     */
    private boolean passwordEnabled;

    /**
     * Makes all three strength dots visible before recolouring them, because an empty password or
     * a failed length check may have hidden them.
     */
    private void setIndicatorDrawables(int indicate1, int indicate2, int indicate3) {
        passwordIndicator1.setVisibility(View.VISIBLE);
        passwordIndicator2.setVisibility(View.VISIBLE);
        passwordIndicator3.setVisibility(View.VISIBLE);
        passwordIndicator1.setBackgroundDrawable(ContextCompat.getDrawable(this, indicate1));
        passwordIndicator2.setBackgroundDrawable(ContextCompat.getDrawable(this, indicate2));
        passwordIndicator3.setBackgroundDrawable(ContextCompat.getDrawable(this, indicate3));
    }

    /**
     * The flag travels as a String and Boolean.parseBoolean reads it later, so only "true" in any
     * letter case turns the password section on; null or any other text turns it off.
     */
    public static void startForResult(Activity activity, int code, String setPassword) {
        ActivityLauncher.startForResult(activity, BindMobileActivity.class, code, new Pair<>("set_passpword", setPassword));
    }

    public static void start(Context context, String setPassword) {
        ActivityLauncher.start(context, BindMobileActivity.class, new Pair<>("set_passpword", setPassword));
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
     * Compiles the pattern on every call and needs the whole word to match, not just part of it.
     */
    public static boolean matchesPattern(String word, String pattern) {
        return Pattern.compile(pattern).matcher(word).matches();
    }

    /**
     * Rejects null, empty and the literal text "null" in any case with one toast, and anything
     * PhoneUtils rejects with another, so the user sees a single message explaining the first
     * failure.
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

    /**
     * The progress dialog is created lazily on the first submit and reused afterwards, and both
     * bindMobile callbacks dismiss it.
     */
    private void submitBind() {
        if (validateInputs()) {
            if (progressTip == null) progressTip = new ProgressTip(this);
            progressTip.show();
            bindMobile();
        }
    }

    private void bindMobile() {
        // Sends phone, password and code together; the password is whatever the password field
        // holds, even when its section is hidden.
        onNewRequest(ApiHelper.request(this, MobileRegisterAction.newInstance(phoneEdit.getText().toString(), passwordEdit.getText().toString(), codeEdit.getText().toString()), new ResponseCallback<AbsResponse>() {
            @Override
            public void onSuccess(AbsResponse absResponse, ServerResponse serverResponse) {
                progressTip.dismiss();
                fetchBindInfo();
                ToastUtils.show(BindMobileActivity.this, getString(R.string.bind_success));
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onError(AbsResponse absResponse, ServerResponse serverResponse, ErrorCode errorCode) {
                progressTip.dismiss();
                // Uses the server's own error text when a response body came back, and falls back
                // to the network error code's message when none did.
                if (absResponse == null) {
                    ToastUtils.show(BindMobileActivity.this, errorCode.message);
                } else {
                    ToastUtils.show(BindMobileActivity.this, absResponse.error);
                }
            }
        }));
    }

    /**
     * A failed lookup is ignored, and when no token is stored the reply is dropped, so a bind can
     * succeed without updating the local token.
     */
    private void fetchBindInfo() {
        onNewRequest(ApiHelper.request(this, PersonalInfoAction.create(), new ResponseCallback<UserBindInfoResopne>() {
            @Override
            public void onSuccess(UserBindInfoResopne user, ServerResponse serverResponse) {
                AccountToken token = AccountManager.getInstance().getAccountToken();
                if (token != null) {
                    token.uid = user.uid;
                    token.mobile = user.mobile;
                    AccountManager.getInstance().saveToken(token);
                }
            }

            @Override
            public void onError(UserBindInfoResopne user, ServerResponse serverResponse, ErrorCode errorCode) {
            }
        }));
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so only one toast shows: phone,
     * code present, code exactly 6 characters, then the password if it is enabled.
     */
    private boolean validateInputs() {
        if (isValidPhone(this, phoneEdit.getText().toString())
                && validateNotEmpty(codeEdit.getText().toString(), R.string.reg_hint_code_num)) {
            if (codeEdit.getText().toString().length() != 6) {
                ToastUtils.show(this, R.string.toast_code_error);
            } else {
                if (passwordEnabled) {
                    if (!validateNotEmpty(passwordEdit.getText().toString(), R.string.toast_password_error))
                        return false;
                    // Accepts 6 to 20 characters, for example 21 fails; on failure the dots are
                    // hidden and the error goes into the hint text rather than a toast.
                    if (passwordEdit.getText().toString().length() < 6 || passwordEdit.getText().toString().length() > 20) {
                        passwordIndicator1.setVisibility(View.GONE);
                        passwordIndicator2.setVisibility(View.GONE);
                        passwordIndicator3.setVisibility(View.GONE);
                        passwordIndicateText.setText(getString(R.string.reg_password_error));
                        return false;
                    }
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public String getPhone() {
        return phoneEdit.getText().toString().trim();
    }

    @Override
    public int getCodeType() {
        // Fixed code type that the verify-code view sends with the phone when it requests an SMS
        // code for this screen.
        return 60005;
    }

    @Override
    public boolean isForceRetry() {
        return true;
    }

    @Override
    public void onClick(View v) {
        // Calls the base handler first; only the OK button and the cannot-verify link are handled
        // here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ok_btn:
                submitBind();
                break;
            case R.id.cannot_verify:
                AccountComplainActivity.start(this);
                break;
        }
    }

    @Override
    protected void onInitView(View rootView) {
        phoneEdit = (EditText) rootView.findViewById(R.id.phone_num_et);
        codeEdit = (EditText) rootView.findViewById(R.id.code_et);
        passwordEdit = (EditText) rootView.findViewById(R.id.password_et);
        verifyCodeView = (VerifyCodeView) rootView.findViewById(R.id.code_btn);
        passwordIndicateText = (TextView) rootView.findViewById(R.id.password_indicate_txt);
        passwordIndicator1 = (ImageView) rootView.findViewById(R.id.password_indicate_image1);
        passwordIndicator2 = (ImageView) rootView.findViewById(R.id.password_indicate_image2);
        passwordIndicator3 = (ImageView) rootView.findViewById(R.id.password_indicate_image3);
        okButton = (TextView) rootView.findViewById(R.id.ok_btn);
        passwordLayout = rootView.findViewById(R.id.password_layout);

        // Lets the verify-code view pull the phone number and code type from this activity when
        // the user asks for a code.
        verifyCodeView.setOnGetCodeActionListener(this);

        // Depends on readIntentData having already set passwordEnabled.
        if (passwordEnabled) {
            passwordLayout.setVisibility(View.VISIBLE);
            passwordEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String passwordTxt = s.toString();
                    // Rate the password strength and colour the three indicators accordingly
                    if (matchesPattern(passwordTxt, "^(?=.{6,})(?=.*[a-zA-Z])(?=.*[0-9])(?=.*\\W).*$")) {
                        passwordIndicateText.setText(getString(R.string.reg_password_strong));
                        setIndicatorDrawables(R.drawable.bg_round_password_strong, R.drawable.bg_round_password_strong, R.drawable.bg_round_password_strong);
                    } else if (matchesPattern(passwordTxt, "^(?=.{6,})(((?=.*[A-Z])(?=.*[a-z]))|((?=.*[A-Z])(?=.*[0-9]))|((?=.*[A-Z])(?=.*\\W))|((?=.*[0-9])(?=.*\\W))|((?=.*[a-z])(?=.*\\W))|((?=.*[a-z])(?=.*[0-9]))).*$")) {
                        passwordIndicateText.setText(getString(R.string.reg_password_default));
                        setIndicatorDrawables(R.drawable.bg_round_password_middle, R.drawable.bg_round_password_middle, R.drawable.bg_round_gray);
                    } else if (matchesPattern(passwordTxt, "^([(0-9)(a-zA-Z)(\\W)]{0,})$")) {
                        passwordIndicateText.setText(getString(R.string.reg_password_low));
                        setIndicatorDrawables(R.drawable.bg_round_red, R.drawable.bg_round_gray, R.drawable.bg_round_gray);
                    }

                    // Runs after the rating because an empty string also matches the weak pattern;
                    // this clears the dots and text it just set.
                    if (StringUtils.isEmpty(passwordTxt)) {
                        passwordIndicator1.setVisibility(View.INVISIBLE);
                        passwordIndicator2.setVisibility(View.INVISIBLE);
                        passwordIndicator3.setVisibility(View.INVISIBLE);
                        passwordIndicateText.setText("");
                    }
                }
            });
        } else {
            passwordLayout.setVisibility(View.GONE);
        }

        setClickable(rootView, R.id.code_btn, R.id.ok_btn, R.id.cannot_verify);
    }

    @Override
    protected void readIntentData() {
        // Runs before onInitView so that the password section can be shown or hidden when the
        // views are set up.
        passwordEnabled = Boolean.parseBoolean(getIntent().getStringExtra("set_passpword"));
    }

    @Override
    protected int resContentViewId() {
        return R.layout.activity_bindmobile_layout;
    }

    @Override
    protected String titleName() {
        return getString(R.string.bind_title);
    }
}
