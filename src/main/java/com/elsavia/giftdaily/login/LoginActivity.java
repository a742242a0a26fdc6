/*
 * Runs the account login screen: username and password login through a LoginAction request, plus
 * QQ login (request code 1) and WeChat login (request code 2), whose results arrive in
 * onActivityResult. A successful password login stores the token with AccountManager, sets it as
 * the RESULT_OK result and sends a DirtyLoginAction check on the nickname. That check may open the
 * nickname editor; if it fails, it logs the account out again. Third-party logins go through
 * onLoginSuccess, which fills the shared loginResponse, logs in, and then either opens mobile
 * binding (request code 1001) or returns the token at once. The 1001 result reads loginResponse
 * again, so it must already be set when that result arrives.
 */
package com.elsavia.giftdaily.login;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bd.aide.lib.util.StringUtils;
import cn.bd.aide.lib.util.ToastUtils;

import com.elsavia.giftdaily.ApiHelper;
import com.elsavia.giftdaily.AppConfig;
import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.account.AccountManager;
import com.elsavia.giftdaily.account.AccountToken;
import com.elsavia.giftdaily.common.WebViewActivity;
import com.elsavia.giftdaily.login.action.DirtyLoginAction;
import com.elsavia.giftdaily.login.action.LoginAction;
import com.elsavia.giftdaily.login.invite.LoginInviteHandler;
import com.elsavia.giftdaily.login.response.DirtyLoginResponse;
import com.elsavia.giftdaily.login.response.LoginResponse;
import com.elsavia.giftdaily.net.ErrorCode;
import com.elsavia.giftdaily.net.ResponseCallback;
import com.elsavia.giftdaily.net.ServerResponse;
import com.elsavia.giftdaily.personal.ModifyNickNameActivity;
import com.elsavia.giftdaily.personal.action.UserInfoAction;
import com.elsavia.giftdaily.personal.respone.UserInfoResponse;
import com.elsavia.giftdaily.utils.EmulatorDetector;
import com.elsavia.giftdaily.view.ProgressTip;
import com.elsavia.giftdaily.view.countdownview.CountdownView;

public class LoginActivity extends BaseLoginActivity {
    /**
     * View references bound in onInitView; they are null before it runs.
     */
    private EditText usernameInput;
    private EditText passwordInput;
    private TextView loginButton;
    private TextView forgetPasswordButton;
    private ImageView deletePasswordButton;
    private ImageView visiblePasswordButton;
    private CheckBox keepPasswordCheckBox;
    private CheckBox agreementCheckBox;
    private TextView failLoginText;
    private LinearLayout qqLoginButton;
    private CountdownView countDownView;
    private View failLoginLayout;

    /**
     * Created lazily by login() or onLoginSuccess and reused after that; dismissed by the login
     * callbacks, the nickname check failure and onDestroy.
     */
    private ProgressTip progressTip2;

    /**
     * Starts true, so the first toggle reveals the password; togglePasswordVisibility flips it
     * after applying the transformation.
     */
    private boolean passwordVisible = true;
    /**
     * Mirrors the keep-password checkbox: seeded in onInitView and then updated by its listener.
     */
    private boolean keepPassword;
    /**
     * Changed only by the agreement checkbox listener; login() refuses to send a request while it
     * is false.
     */
    private boolean agreementChecked = true;   // 用户协议

    /**
     * Built only by onLoginSuccess for QQ and WeChat logins; handleMobileBinding,
     * returnTokenResult and the 1001 result all read it and assume it is non-null.
     */
    private LoginResponse loginResponse = null;


    /**
     * Fetches the profile for uid, stores it in AccountManager and closes the screen on success;
     * this finish is what ends the third-party path once a mobile number is known.
     */
    private void loadUserInfo(int uid) {
        ApiHelper.request(this, UserInfoAction.newInstance(uid),
                new ResponseCallback<UserInfoResponse>() {

                    @Override
                    public void onSuccess(UserInfoResponse data,
                                          ServerResponse originRes) {
                        AccountManager.getInstance().updateUserInfo(data);
                        finish();
                    }

                    @Override
                    public void onError(UserInfoResponse data,
                                        ServerResponse originRes, ErrorCode errorCode) {
                        // Plain network failures keep the session; any other error, such as a
                        // server rejection, logs the freshly stored account out.
                        if (errorCode != ErrorCode.NETWORK_DISCONNECTED
                                && errorCode != ErrorCode.NETWORK_ERROR) {
                            AccountManager.getInstance().logout(
                                    LoginActivity.this);
                        }
                    }
                });
    }

    /**
     * 处理手机号绑定
     */
    private void handleMobileBinding(String mobile) {
        // Logs in before the binding decision, so the account is active while the binding screen
        // is open.
        AccountManager.getInstance().login(
                AccountToken.fromLoginResponse(loginResponse));

        // An empty mobile opens binding with request code 1001, and returnTokenResult then runs
        // from onActivityResult; otherwise the token is returned immediately.
        if (StringUtils.isEmpty(mobile)) {
            BindMobileActivity.startForResult(this,
                    1001, "true");
        } else {
            returnTokenResult();
        }
    }

    /**
     * 检查字段
     */
    private boolean checkFieldNotEmpty(String parm, int resId) {
        // Shows the given string resource as a toast and returns false for empty input, so callers
        // can chain checks with &&.
        if (StringUtils.isEmpty(parm)) {
            ToastUtils.show(this, resId);
            return false;
        }
        return true;
    }

    /**
     * 登录
     */
    private void login() {
        // Checks run username, password, then agreement; the first failure shows its toast, and no
        // request or progress tip follows.
        if (!validateInputs()) {
            return;
        }
        if (!checkAgreement())
            return;

        if (progressTip2 == null) {
            progressTip2 = new ProgressTip(this);
        }
        progressTip2.show();

        onNewRequest(ApiHelper.request(
                this,
                LoginAction.newInstance(usernameInput.getText().toString(),
                        passwordInput.getText().toString()),
                new ResponseCallback<LoginResponse>() {
                    @Override
                    public void onSuccess(LoginResponse data, ServerResponse originRes) {
                        progressTip2.dismiss();

                        // When keep-password is checked, the server's user_unique_code is saved;
                        // otherwise an empty string is written, which clears a value saved by an
                        // earlier login.
                        AppConfig.put("keep_password", keepPassword ? data.user_unique_code : "");
                        // Logs in, sets RESULT_OK with the token and calls finish() before the
                        // nickname check is sent.
                        finishWithToken(AccountToken.fromLoginResponse(data));
                        requestDirtyLogin(data.nickname);
                    }

                    @Override
                    public void onError(LoginResponse data, ServerResponse originRes,
                                        ErrorCode errorCode) {
                        progressTip2.dismiss();

                        // A lock error shows the lock panel and counts down failLoginTime seconds
                        // converted to milliseconds, for example 60 becomes 60000; the panel hides
                        // when the countdown ends. The toast below still shows as well.
                        if(errorCode == ErrorCode.LOGIN_LOCK_ERROR) {
                            failLoginLayout.setVisibility(View.VISIBLE);
                            failLoginText.setText(errorCode.message);

                            countDownView.setOnCountdownEndListener(new CountdownView.CountdownEndListener() {
                                @Override
                                public void onEnd(CountdownView countdownView) {
                                    failLoginLayout.setVisibility(View.GONE);
                                }
                            });
                            countDownView.start(data.failLoginTime * 1000L);
                        }

                        // Text from the server's error field wins over the generic message for the
                        // error code.
                        if (data != null && !TextUtils.isEmpty(data.error)) {
                            ToastUtils.show(LoginActivity.this, data.error);
                        } else {
                            ToastUtils.show(LoginActivity.this, errorCode.message);
                        }

                    }
                }));
    }

    /**
     * 分析字符
     */
    private void requestDirtyLogin(final String nick) {
        // Sends the nickname to DirtyLoginAction. On success it may force a nickname change,
        // passes the response to invite handling, then finishes. On failure it undoes the earlier
        // login.
        onNewRequest(ApiHelper.request(this,
                DirtyLoginAction.newInstance(nick),
                new ResponseCallback<DirtyLoginResponse>() {

                    @Override
                    public void onSuccess(DirtyLoginResponse data,
                                          ServerResponse originRes) {
                        // forceUsername is true when the server demands a new nickname; the flag
                        // is recorded in AccountManager before ModifyNickNameActivity opens, and
                        // this screen still finishes afterwards.
                        if (data.forceUsername) {
                            // 需要更改昵称
                            AccountManager.getInstance().setForceNickname(data.forceUsername);
                            ModifyNickNameActivity.start(LoginActivity.this,
                                    data.forceUsername);
                        }
                        LoginInviteHandler.handleNewUserInvite(
                                LoginActivity.this, data, nick);

                        finish();
                    }

                    @Override
                    public void onError(DirtyLoginResponse data,
                                        ServerResponse originRes, ErrorCode errorCode) {
                        // Logging out reverses the AccountManager.login done before this check, in
                        // both the password and the third-party paths.
                        AccountManager.getInstance().logout(
                                LoginActivity.this);
                        setResult(RESULT_CANCELED);
                        if (progressTip2 != null) {
                            progressTip2.dismiss();
                        }

                        if (data != null && !TextUtils.isEmpty(data.error)) {
                            ToastUtils.show(LoginActivity.this, data.error);
                        } else {
                            ToastUtils.show(LoginActivity.this, errorCode.message);
                        }
                    }
                }));
    }

    /**
     * 校验
     *
     * @return boolean
     */
    private boolean validateInputs() {
        // Because of short-circuiting, the password is checked only when the username is
        // non-empty, so at most one toast appears.
        return checkFieldNotEmpty(usernameInput.getText().toString(),
                R.string.login_username_error_not_empty)
                && checkFieldNotEmpty(passwordInput.getText().toString(),
                R.string.login_password_not_empty);
    }

    /**
     * 检查协议
     *
     * @return boolean
     */
    private boolean checkAgreement() {
        if (!agreementChecked) {
            ToastUtils.show(LoginActivity.this, getString(R.string.not_allow_agreement_login));
        }
        return agreementChecked;
    }

    /**
     * 切换密码可见性
     */
    private void togglePasswordVisibility() {
        // HideReturnsTransformationMethod shows the characters in plain text, and
        // PasswordTransformationMethod masks them again.
        if (passwordVisible) {
            passwordInput.setTransformationMethod(HideReturnsTransformationMethod
                    .getInstance());
        } else {
            passwordInput.setTransformationMethod(PasswordTransformationMethod
                    .getInstance());
        }
        passwordVisible = !passwordVisible;
        visiblePasswordButton
                .setImageResource(passwordVisible ? R.drawable.btn_visible_pressed
                        : R.drawable.btn_visible_normal);
        // Puts the cursor back at the end of the text after the transformation change.
        passwordInput.setSelection(passwordInput.getText().length());
    }

    /**
     * 启动微信登录
     */
    private void startWeChatLogin() {
        Intent intent = new Intent();
        intent.setClass(this, WeChatLoginActivity.class);
        // Request code 2 is matched by the WeChat branch in onActivityResult.
        startActivityForResult(intent, 2);
    }

    /**
     * Sets RESULT_OK with a token built from loginResponse but does not finish; finishing is left
     * to the nickname check or to loadUserInfo.
     */
    private void returnTokenResult() {
        Intent intent = new Intent();
        intent.putExtra("token", AccountToken.fromLoginResponse(loginResponse));
        setResult(RESULT_OK, intent);

        requestDirtyLogin(loginResponse.nickname);
    }

    /**
     * Shared entry point for QQ and WeChat results. It copies the fields into a new LoginResponse
     * with pwdstatus forced to true, then handles mobile binding.
     */
    @Override
    protected void onLoginSuccess(int uid, String nickname, String token, String popinfo,
                                  String avatar, String mobile, String email, boolean namestatus) {
        if (progressTip2 == null) {
            progressTip2 = new ProgressTip(this);
        }
        progressTip2.show();

        loginResponse = new LoginResponse();
        loginResponse.uid = uid;
        loginResponse.nickname = nickname;
        loginResponse.token = token;
        loginResponse.popinfo = popinfo;
        loginResponse.pwdstatus = true;
        loginResponse.avatar = avatar;
        loginResponse.mobile = mobile;
        loginResponse.email = email;
        loginResponse.namestatus = namestatus;

        // 手机绑定处理
        handleMobileBinding(mobile);
        // Its success calls finish(), so with binding open it waits for the binding result.
        if (!StringUtils.isEmpty(mobile)) {
            // With a mobile present, the user-info request and the nickname check started by
            // returnTokenResult run side by side, and each finishes the screen on success.
            loadUserInfo(uid);
        }

    }

    /**
     * Used by the password path only: it stores the token, sets it as the result and closes the
     * screen.
     */
    protected void finishWithToken(AccountToken token) {
        AccountManager.getInstance().login(token);

        Intent intent = new Intent();
        intent.putExtra("token", token);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes: 1 is QQ, 2 is WeChat (from startWeChatLogin), and 1001 is mobile binding
        // (from handleMobileBinding).
        switch (requestCode) {
            case 1:   // qq登入
                if (resultCode == RESULT_OK) {
                    String uidStr = data.getExtras().getString("uid");
                    // The QQ uid comes back as a string; empty means 0, and non-numeric text makes
                    // Integer.parseInt throw NumberFormatException.
                    int uid = StringUtils.isEmpty(uidStr) ? 0
                            : Integer.parseInt(uidStr);
                    String nickname = data.getExtras().getString("username");
                    String token = data.getExtras().getString("access_token");
                    String popinfo = data.getExtras().getString("popinfo");
                    String avatar = data.getExtras().getString("avatar");
                    String email = data.getExtras().getString("email");
                    String mobile = data.getExtras().getString("mobile");
                    String namestatusStr = data.getExtras().getString("namestatus");
                    // namestatus is true only when the extra equals "1", ignoring case.
                    boolean namestatus = namestatusStr.equalsIgnoreCase("1") ? true : false;
                    // A missing access token counts as a failed QQ login even when the result is
                    // RESULT_OK.
                    if (!StringUtils.isEmpty(token)) {
                        onLoginSuccess(uid, nickname, token, popinfo, avatar, mobile,
                                email, namestatus);
                    } else {
                        ToastUtils.show(this, R.string.login_qq_failure);
                    }
                } else {
                    ToastUtils.show(this, R.string.login_qq_failure);
                }
                break;

            case 2:   // 微信登入
                if (resultCode == RESULT_OK) {
                    // The WeChat screen returns a whole serialized LoginResponse under "response",
                    // and its fields are unpacked into onLoginSuccess.
                    LoginResponse response = (LoginResponse) data.getSerializableExtra("response");
                    if (response != null && !StringUtils.isEmpty(response.token)) {
                        onLoginSuccess(response.uid, response.nickname, response.token,
                                response.popinfo, response.avatar, response.mobile,
                                response.email, response.namestatus);
                    } else {
                        ToastUtils.show(this, R.string.login_wechat_failure);
                    }
                } else {
                    ToastUtils.show(this, R.string.login_wechat_failure);
                }
                break;

            case 1001: // 手机绑定
                // Runs whatever resultCode binding returned, so a cancelled binding still returns
                // the token and loads user info.
                returnTokenResult();
                loadUserInfo(loginResponse.uid);
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.fast_reg:
                RegisterActivity.start(this);
                break;

            case R.id.qq_login_btn:
                startQqLogin();
                break;

            case R.id.wechat_login_btn:
                startWeChatLogin();
                break;

            case R.id.delete_psw_btn:   // 清除密码
                // Clears only non-empty text; the password watcher then hides this button.
                if (!StringUtils.isEmpty(passwordInput.getText().toString())) {
                    passwordInput.setText("");
                }
                break;

            case R.id.visable_btn:    // 密码可见性
                togglePasswordVisibility();
                break;

            case R.id.foget_psw_btn:   // 找回密码
                RetrievePasswordConfirmActivity.start(this);
                break;

            case R.id.login_btn:   // 登陆
                login();
                break;

            case R.id.agreement_tv:  // 注册协议
                // Opens the terms page in a web view, using the URL stored in ApiHelper under
                // LOGIN_ARTICAL_URL.
                WebViewActivity.start(this, "服务条款", ApiHelper.getUrl(ApiHelper.UrlKey.LOGIN_ARTICAL_URL));
                break;

            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Dismisses any progress tip that is still showing when the screen is destroyed.
        if (progressTip2 != null) {
            progressTip2.dismiss();
        }
    }

    @Override
    protected void onInitView(View view) {
        usernameInput = (EditText) view.findViewById(R.id.passport_name_et);
        passwordInput = (EditText) view.findViewById(R.id.psw_et);
        loginButton = (TextView) view.findViewById(R.id.login_btn);
        forgetPasswordButton = (TextView) view.findViewById(R.id.foget_psw_btn);
        deletePasswordButton = (ImageView) view.findViewById(R.id.delete_psw_btn);
        visiblePasswordButton = (ImageView) view.findViewById(R.id.visable_btn);
        qqLoginButton = (LinearLayout) view.findViewById(R.id.qq_login_btn);
        keepPasswordCheckBox = (CheckBox) view.findViewById(R.id.keep_psw_checkbox);
        agreementCheckBox = (CheckBox) view.findViewById(R.id.agreement_checkbox);
        failLoginText = (TextView) view.findViewById(R.id.fail_login_tv);
        countDownView = (CountdownView) view.findViewById(R.id.count_down);
        failLoginLayout = view.findViewById(R.id.fail_login_layout);

        keepPasswordCheckBox
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        keepPassword = isChecked;
                    }
                });
        // The listener fires only on later changes, so the checkbox's initial state is read here
        // once.
        keepPassword = keepPasswordCheckBox.isChecked();

        agreementCheckBox
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        agreementChecked = isChecked;
                    }
                });

        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button shows only for non-blank text; trimming means spaces alone
                // count as empty. INVISIBLE keeps its space in the layout.
                if (!StringUtils.isEmpty(s.toString().trim())) {
                    deletePasswordButton.setVisibility(View.VISIBLE);
                } else {
                    deletePasswordButton.setVisibility(View.INVISIBLE);
                }
            }
        });

        // Routes clicks on these ids to onClick.
        setClickable(view, R.id.login_btn, R.id.wechat_login_btn,
                R.id.foget_psw_btn, R.id.delete_psw_btn, R.id.visable_btn,
                R.id.qq_login_btn, R.id.fast_reg, R.id.agreement_tv);

        // On an emulator the screen shows a toast and closes right after the views are set up.
        if (EmulatorDetector.isEmulator(this)) {
            //弹出模拟器提示
            ToastUtils.show(this, R.string.emulator_ban);
            finish();
        }
    }


    @Override
    protected String titleName() {
        return getString(R.string.login);
    }

    @Override
    protected int resContentViewId() {
        return R.layout.activity_login_layout;
    }

}
