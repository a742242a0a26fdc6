/*
 * Runs the sign-up screen: it gathers a phone number, an SMS code and a password, checks them
 * locally, and sends them in one LoginWithCodeAction request. While the password is typed, a
 * TextWatcher grades it against three regular expressions and colours three indicator images.
 * VerifyCodeView asks this activity, as its CodeRequestProvider, for the phone and code type when
 * a code is requested. On a successful reply one of two dialogs is built, and closing either one
 * finishes the activity.
 */
package com.elsavia.giftdaily.login;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.SpannableString;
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
import com.elsavia.giftdaily.AppConfig;
import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsTitleActivity;
import com.elsavia.giftdaily.common.dialog.ConfirmDialog;
import com.elsavia.giftdaily.login.action.LoginWithCodeAction;
import com.elsavia.giftdaily.login.response.RegisterResponse;
import com.elsavia.giftdaily.net.ErrorCode;
import com.elsavia.giftdaily.net.ResponseCallback;
import com.elsavia.giftdaily.net.ServerResponse;
import com.elsavia.giftdaily.task.NoviceTaskActivity;
import com.elsavia.giftdaily.utils.EmulatorDetector;
import com.elsavia.giftdaily.utils.PhoneUtils;
import com.elsavia.giftdaily.view.ProgressTip;
import com.elsavia.giftdaily.view.VerifyCodeView;
import com.elsavia.giftdaily.welfare.dialog.GuideNoviceTaskAlertDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The views are bound in onInitView and used by submit, checkInputs and the password watcher, so
 * none of those may run before onInitView.
 */
public class RegisterActivity extends AbsTitleActivity implements VerifyCodeView.CodeRequestProvider {

    private EditText phoneEt;
    private EditText codeEt;
    private EditText passwordEt;
    private VerifyCodeView codeButton;
    private TextView nextBtn;
    private ProgressTip progressTip;
    private ImageView indicator1;
    private ImageView indicator2;
    private ImageView indicator3;
    private TextView passwordIndicatorTxt;
    private SpannableString hintSpan = null;

    /**
     * Every indicator is made visible before its background is set, because the empty-password
     * branch and the length-error branch in checkInputs hide them.
     */
    private void setIndicatorDrawables(int resid1, int resid2, int resid3) {
        indicator1.setVisibility(View.VISIBLE);
        indicator2.setVisibility(View.VISIBLE);
        indicator3.setVisibility(View.VISIBLE);
        indicator1
                .setBackgroundDrawable(ContextCompat
                        .getDrawable(RegisterActivity.this,
                                resid1));
        indicator2
                .setBackgroundDrawable(ContextCompat
                        .getDrawable(RegisterActivity.this,
                                resid2));
        indicator3
                .setBackgroundDrawable(ContextCompat
                        .getDrawable(RegisterActivity.this,
                                resid3));
    }

    public static void start(Activity context) {
        ActivityLauncher.start(context, RegisterActivity.class, new Pair[0]);
    }

    /**
     * Reports failure only through a toast and a false result. An empty or null number gets the
     * "enter phone" hint; anything PhoneUtils rejects gets the format error.
     */
    public static boolean isPhoneValid(Context context, String phone) {
        if (phone == null || TextUtils.isEmpty(phone) || "".equalsIgnoreCase(phone)) {
            ToastUtils.show(context, R.string.reg_hint_phone_num);
            return false;
        }

        if (!PhoneUtils.isValidPhoneNumber(phone)) {
            ToastUtils.show(context, R.string.toast_phone_num_error);
            return false;
        }
        return true;
    }

    /**
     * Toasts the given string resource and returns false when the input is null or empty, so
     * callers can stop at the first failed check.
     */
    private boolean checkNotEmpty(String input, int messageId) {
        if (StringUtils.isEmpty(input)) {
            ToastUtils.show(this, messageId);
            return false;
        }
        return true;
    }

    /**
     * The pattern is compiled again on every call. matches() must cover the whole phrase, so a
     * match never succeeds on a substring alone.
     */
    public static boolean matchesPattern(String phrase, String pattern) {
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(phrase);
        return m.matches();
    }

    /**
     * Nothing is sent unless every local check passes. The ProgressTip is made lazily and reused
     * on later submits.
     */
    private void submit() {
        if (checkInputs()) {
            if (progressTip == null) {
                progressTip = new ProgressTip(this);
            }
            progressTip.show();
            // The phone, password and code are sent as raw field text, in the order newInstance
            // takes them.
            ApiHelper.request(this, LoginWithCodeAction.newInstance(phoneEt.getText().toString(), passwordEt.getText().toString(), codeEt.getText().toString()), new ResponseCallback<RegisterResponse>(){

                @Override
                public void onSuccess(RegisterResponse data, ServerResponse response) {
                    if (progressTip != null) {
                        progressTip.dismiss();
                    }

                    // The server error toast and the success toast are independent, so a reply
                    // with both error text and a positive uid shows both.
                    if (!StringUtils.isEmpty(data.error)) {
                        ToastUtils.show(RegisterActivity.this, data.error);
                    }
                    if (data.uid > 0) {
                        ToastUtils.show(RegisterActivity.this, R.string.toast_reg_success);
                    }

                    // Which dialog is built depends on whether the AppConfig lookup returns
                    // non-empty text. Both dialogs start NoviceTaskActivity on confirm and finish
                    // this activity on dismiss.
                    if(!StringUtils.isEmpty((String) AppConfig.get("", ""))) {
                        final GuideNoviceTaskAlertDialog dialog = new GuideNoviceTaskAlertDialog(RegisterActivity.this, true);
                        dialog.setYesClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Dismissing first runs the dismiss listener, which calls finish.
                                // NoviceTaskActivity is still started from this activity's
                                // context.
                                dialog.dismiss();
                                NoviceTaskActivity.start(RegisterActivity.this);
                            }
                        });
                        // Finishing on dismiss covers every way the dialog closes, not only the
                        // confirm button.
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                RegisterActivity.this.finish();
                            }
                        });
                    } else {
                        // This dialog is given empty title, message and button texts.
                        final ConfirmDialog dialog = new ConfirmDialog(RegisterActivity.this, "", "");
                        dialog.setOkText("");
                        dialog.setCancelText("");
                        dialog.setOkListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                //跳转至新人任务
                                NoviceTaskActivity.start(RegisterActivity.this);
                            }
                        });
                        // As with the other dialog, any dismissal ends the registration screen.
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                RegisterActivity.this.finish();
                            }
                        });
                    }


                }

                @Override
                public void onError(RegisterResponse data, ServerResponse response, ErrorCode errorCode) {
                    if (progressTip != null) {
                        progressTip.dismiss();
                    }

                    // data may be null on failure. With no error text, no message is shown beyond
                    // dismissing the progress tip.
                    if (data != null && !StringUtils.isEmpty(data.error)) {
                        ToastUtils.show(RegisterActivity.this, data.error);
                    }
                }
            });
        }
    }

    /**
     * The checks run in order and return at the first failure, so each submit shows at most one
     * message. The phone comes first, then a six-character code, then a 6 to 20 character
     * password.
     */
    private boolean checkInputs() {
        if (!isPhoneValid(this, phoneEt.getText().toString()))
            return false;

        if (!checkNotEmpty(codeEt.getText().toString(), R.string.reg_hint_code_num))
            return false;

        // Only the code's length is checked here. For example, "12345" fails and "123456" passes.
        if (codeEt.getText().toString().length()!= 6) {
            ToastUtils.show(this, R.string.toast_code_error);
            return false;
        }

        if (!checkNotEmpty(passwordEt.getText().toString(), R.string.toast_password_error))
            return false;
        // The length is counted in chars: "abc12" (5) and a 21-char password both fail. The
        // indicators are set to GONE and the strength text is replaced by the error text.
        if (passwordEt.getText().toString().length() < 6
                || passwordEt.getText().toString().length() > 20) {
            indicator1.setVisibility(View.GONE);
            indicator2.setVisibility(View.GONE);
            indicator3.setVisibility(View.GONE);
            passwordIndicatorTxt.setText(getString(R.string.reg_password_error));
            return false;
        }
        return true;

    }


    @Override
    protected int resContentViewId() {
        return R.layout.activity_register_layout;
    }

    @Override
    protected void onInitView(View root) {
        phoneEt = (EditText) root.findViewById(R.id.phone_num_et);
        codeEt = (EditText) root.findViewById(R.id.code_et);
        passwordEt = (EditText) root.findViewById(R.id.password_et);
        codeButton = (VerifyCodeView) root.findViewById(R.id.code_btn);

        indicator1 = (ImageView) root.findViewById(R.id.password_indicate_image1);
        indicator2 = (ImageView) root.findViewById(R.id.password_indicate_image2);
        indicator3 = (ImageView) root.findViewById(R.id.password_indicate_image3);
        passwordIndicatorTxt = (TextView) root.findViewById(R.id.password_indicate_txt);
        nextBtn = (TextView) root.findViewById(R.id.next_btn);

        // Registers this activity as the provider VerifyCodeView queries through getPhone,
        // getCodeType and isForceRetry.
        codeButton.setOnGetCodeActionListener(this);
        passwordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String input = s.toString();

                // Strong grade: at least 6 chars with a letter, a digit and a non-word char. For
                // example, "abc12!" lights all three indicators.
                if (matchesPattern(input, "^(?=.{6,})(?=.*[a-zA-Z])(?=.*[0-9])(?=.*\\W).*$")) {
                    passwordIndicatorTxt.setText(getString(R.string.reg_password_strong));
                    setIndicatorDrawables(R.drawable.bg_round_password_strong, R.drawable.bg_round_password_strong, R.drawable.bg_round_password_strong);
                } else if (matchesPattern(input, "^(?=.{6,})(((?=.*[A-Z])(?=.*[a-z]))|((?=.*[A-Z])(?=.*[0-9]))|((?=.*[A-Z])(?=.*\\W))|((?=.*[0-9])(?=.*\\W))|((?=.*[a-z])(?=.*\\W))|((?=.*[a-z])(?=.*[0-9]))).*$")) {
                    passwordIndicatorTxt.setText(getString(R.string.reg_password_default));
                    setIndicatorDrawables(R.drawable.bg_round_password_middle, R.drawable.bg_round_password_middle, R.drawable.bg_round_gray);
                } else if (matchesPattern(input, "^([(0-9)(a-zA-Z)(\\W)]{0,})$")) {
                    passwordIndicatorTxt.setText(getString(R.string.reg_password_low));
                    setIndicatorDrawables(R.drawable.bg_round_red, R.drawable.bg_round_gray, R.drawable.bg_round_gray);
                }

                // This runs after the grading, because the empty string also matches the low
                // pattern. INVISIBLE keeps the indicators' layout space, unlike the GONE used for
                // the length error.
                if (StringUtils.isEmpty(input)) {
                    indicator1.setVisibility(View.INVISIBLE);
                    indicator2.setVisibility(View.INVISIBLE);
                    indicator3.setVisibility(View.INVISIBLE);
                    passwordIndicatorTxt.setText("");
                }
            }
        });
        setClickable(root, R.id.code_btn, R.id.next_btn,R.id.cannot_verify);

        // On an emulator the screen shows a notice and finishes as soon as it is built.
        if (EmulatorDetector.isEmulator(this)) {
            ToastUtils.show(this, R.string.emulator_ban);
            finish();
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // The next button is the only path to submit, and submit validates before any request.
            case R.id.next_btn:
                submit();
                break;
            // The cannot-verify link opens AccountComplainActivity without checking any input.
            case R.id.cannot_verify :
                AccountComplainActivity.start(this);
                break;
            default:
                break;
        }

    }

    @Override
    protected String titleName() {
        return getString(R.string.reg);
    }


    /**
     * Trimmed, so spaces around the number are not sent when a code is requested.
     */
    @Override
    public String getPhone() {
        return phoneEt.getText().toString().trim();
    }

    @Override
    public int getCodeType() {
        // A fixed code type handed to VerifyCodeView. The unbind and password screens return their
        // own values.
        return 60004;
    }

    @Override
    public boolean isForceRetry() {
        return false;
    }
}
