/*
 * Runs a WeChat-only login screen: one button starts WeChatLoginActivity with request code 2. A
 * result that carries a token is copied into loginResponse and logged in with AccountManager, and
 * then either opens mobile binding (request code 1001) or returns the token as RESULT_OK.
 * Returning the token also starts the DirtyLoginAction nickname check. On success that check may
 * open the nickname editor and always finishes the screen; on failure it logs out and sets
 * RESULT_CANCELED. Unlike the password screen, no user info is loaded after binding.
 */
package com.elsavia.giftdaily.login;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import cn.bd.aide.lib.util.StringUtils;
import cn.bd.aide.lib.util.ToastUtils;

import com.elsavia.giftdaily.ApiHelper;
import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsTitleActivity;
import com.elsavia.giftdaily.account.AccountManager;
import com.elsavia.giftdaily.account.AccountToken;
import com.elsavia.giftdaily.login.action.DirtyLoginAction;
import com.elsavia.giftdaily.login.invite.LoginInviteHandler;
import com.elsavia.giftdaily.login.response.DirtyLoginResponse;
import com.elsavia.giftdaily.login.response.LoginResponse;
import com.elsavia.giftdaily.net.ErrorCode;
import com.elsavia.giftdaily.net.ResponseCallback;
import com.elsavia.giftdaily.net.ServerResponse;
import com.elsavia.giftdaily.personal.ModifyNickNameActivity;
import com.elsavia.giftdaily.view.ProgressTip;

public class LoginActivityForSepcialChannel extends AbsTitleActivity {
    /**
     * Created lazily when a WeChat result arrives; dismissed on nickname check failure or in
     * onDestroy.
     */
    private ProgressTip progressTip;

    /**
     * Stays null until a WeChat login succeeds; returnTokenResult, including the one run from the
     * 1001 result, reads it without a null check.
     */
    private LoginResponse loginResponse = null;

    /**
     * 启动微信登录
     */
    private void startWeChatLogin() {
        Intent intent = new Intent();
        intent.setClass(this, WeChatLoginActivity.class);
        startActivityForResult(intent, 2);
    }

    /**
     * 保存登陆返回信息
     */
    private void saveLoginResponse(int uid, String nickname, String token, String popinfo, String avatar, String mobile,
                                   String email, boolean namestatus) {
        if (progressTip == null) {
            progressTip = new ProgressTip(this);
        }
        progressTip.show();

        // Rebuilds the response from the unpacked fields with pwdstatus forced to true, so later
        // steps read a single object.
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

        handleMobileBinding(mobile);
    }

    private void handleMobileBinding(String mobile) {
        // Logs in before deciding on binding, so the account is active while the binding screen is
        // open.
        AccountManager.getInstance().login(AccountToken.fromLoginResponse(loginResponse));

        // An empty mobile sends the user to binding, and its 1001 result calls returnTokenResult;
        // otherwise the token is returned right away.
        if (StringUtils.isEmpty(mobile)) {
            BindMobileActivity.startForResult(this, 1001, "true");
        } else {
            returnTokenResult();
        }
    }

    /**
     * Sets RESULT_OK with the token and leaves finishing to the nickname check's success callback.
     */
    private void returnTokenResult() {
        Intent intent = new Intent();
        intent.putExtra("token", AccountToken.fromLoginResponse(loginResponse));
        setResult(RESULT_OK, intent);

        requestDirtyLogin(loginResponse.nickname);
    }

    /**
     * 分析字符
     */
    private void requestDirtyLogin(final String nick) {
        // Sends the nickname to DirtyLoginAction. If forceUsername is true, it records the flag
        // and opens the nickname editor, then runs invite handling and finishes. On failure it
        // logs out, since the login happened before this check.
        onNewRequest(ApiHelper.request(this,
                DirtyLoginAction.newInstance(nick),
                new ResponseCallback<DirtyLoginResponse>() {

                    @Override
                    public void onSuccess(DirtyLoginResponse data,
                                          ServerResponse originRes) {
                        if (data.forceUsername) {
                            // 需要更改昵称
                            AccountManager.getInstance().setForceNickname(data.forceUsername);
                            ModifyNickNameActivity.start(LoginActivityForSepcialChannel.this,
                                    data.forceUsername);
                        }
                        LoginInviteHandler.handleNewUserInvite(
                                LoginActivityForSepcialChannel.this, data, nick);

                        finish();
                    }

                    @Override
                    public void onError(DirtyLoginResponse data,
                                        ServerResponse originRes, ErrorCode errorCode) {
                        AccountManager.getInstance().logout(
                                LoginActivityForSepcialChannel.this);
                        setResult(RESULT_CANCELED);
                        if (progressTip != null) {
                            progressTip.dismiss();
                        }

                        // Text from the server's error field wins over the generic message for the
                        // error code.
                        if (data != null && !TextUtils.isEmpty(data.error)) {
                            ToastUtils.show(LoginActivityForSepcialChannel.this, data.error);
                        } else {
                            ToastUtils.show(LoginActivityForSepcialChannel.this, errorCode.message);
                        }
                    }
                }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only WeChat (2) and mobile binding (1001) results are handled here.
        switch (requestCode) {

            case 2:   // 微信登入
                if (resultCode == RESULT_OK) {
                    LoginResponse response = (LoginResponse) data.getSerializableExtra("response");
                    // A null response or an empty token counts as a failed WeChat login even with
                    // RESULT_OK.
                    if (response != null && !StringUtils.isEmpty(response.token)) {
                        saveLoginResponse(response.uid, response.nickname, response.token,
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
                // the token and starts the nickname check.
                returnTokenResult();
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.login:   // 微信登陆
                startWeChatLogin();
                break;

            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (progressTip != null) {
            progressTip.dismiss();
        }
    }

    @Override
    protected void onInitView(View mainView) {
        // The WeChat button is the only view routed to onClick.
        setClickable(mainView, R.id.login);
    }

    @Override
    protected String titleName() {
        return getString(R.string.login_wechat);
    }

    @Override
    protected int resContentViewId() {
        return R.layout.activity_login_for_sepecial_channel_layout;
    }

}
