/*
 * Runs the login screen for a user who already has a saved password, with the alternative of
 * logging in through WeChat or QQ. Tapping the avatar sends the stored "keep_password" value for a
 * token. A third-party login arrives through onActivityResult, is copied into the loginResponse
 * field by onLoginSuccess and may detour through mobile binding first. Every path ends in
 * setLoginResult, which logs the account in and sets RESULT_OK, followed by the dirtyLogin and
 * user-info requests, whose success callbacks close the screen. Failures show a toast, and
 * dirtyLogin's failure also logs the user out.
 */
package com.elsavia.giftdaily.login;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import cn.bd.aide.lib.util.StringUtils;
import cn.bd.aide.lib.util.ToastUtils;
import cn.bd.aide.lib.view.imageview.CircleImageView;

import com.elsavia.giftdaily.AppConfig;
import com.elsavia.giftdaily.ApiHelper;
import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.account.AccountManager;
import com.elsavia.giftdaily.account.AccountToken;
import com.elsavia.giftdaily.login.action.DirtyLoginAction;
import com.elsavia.giftdaily.login.action.UserTokenAction;
import com.elsavia.giftdaily.login.invite.LoginInviteHandler;
import com.elsavia.giftdaily.login.response.DirtyLoginResponse;
import com.elsavia.giftdaily.login.response.LoginResponse;
import com.elsavia.giftdaily.net.ErrorCode;
import com.elsavia.giftdaily.net.ResponseCallback;
import com.elsavia.giftdaily.net.ServerResponse;
import com.elsavia.giftdaily.personal.ModifyNickNameActivity;
import com.elsavia.giftdaily.personal.action.UserInfoAction;
import com.elsavia.giftdaily.personal.respone.UserInfoResponse;
import com.elsavia.giftdaily.view.ProgressTip;

public class LoginKeepPasswordActivity extends BaseLoginActivity
{
    /**
     * Holds the login built by onLoginSuccess. handleMobile, completeLogin and the 1001 result
     * branch read it, so onLoginSuccess must run before any of them.
     */
    private LoginResponse loginResponse = null;

    private ProgressTip progressTip;
    private CircleImageView avatarView;

    /**
     * On success, copies the fetched profile into AccountManager and closes the screen. On failure
     * the screen stays open.
     */
    private void loadUserInfo(final int uid)
    {

        ApiHelper.request(this, UserInfoAction.newInstance(uid), new ResponseCallback<UserInfoResponse>()
        {
            @Override
            public void onSuccess(UserInfoResponse userInfoResponse, ServerResponse response)
            {
                AccountManager accountManager = AccountManager.getInstance();
                accountManager.updateUserInfo(userInfoResponse);
                finish();
            }

            @Override
            public void onError(UserInfoResponse userInfoResponse, ServerResponse serverResponse, ErrorCode errorCode)
            {
                // network failures keep the account; other errors log out
                if (errorCode != ErrorCode.NETWORK_DISCONNECTED && errorCode != ErrorCode.NETWORK_ERROR)
                {
                    AccountManager.getInstance().logout(LoginKeepPasswordActivity.this);
                }
            }
        });
    }

    /**
     * Sends the follow-up login for the given username and finishes the flow. When forceUsername
     * is set, the nickname screen is opened before the invite handler runs and this screen
     * finishes. On failure it undoes the login with logout and RESULT_CANCELED, then prefers the
     * server's own error text over the generic ErrorCode message.
     */
    private void dirtyLogin(final String username)
    {
        onNewRequest(ApiHelper.request(this, DirtyLoginAction.newInstance(username), new ResponseCallback<DirtyLoginResponse>()
        {
            @Override
            public void onSuccess(DirtyLoginResponse dirtyLoginResponse, ServerResponse serverResponse)
            {
                if (dirtyLoginResponse.forceUsername)
                {
                    AccountManager.getInstance().setForceNickname(dirtyLoginResponse.forceUsername);
                    ModifyNickNameActivity.start(LoginKeepPasswordActivity.this,dirtyLoginResponse.forceUsername);
                }
                LoginInviteHandler.handleNewUserInvite(LoginKeepPasswordActivity.this, dirtyLoginResponse, username);
                finish();
            }

            @Override
            public void onError(DirtyLoginResponse dirtyLoginResponse, ServerResponse serverResponse, ErrorCode errorCode)
            {
                AccountManager.getInstance().logout(LoginKeepPasswordActivity.this);
                setResult(RESULT_CANCELED);
                // progressTip may still be null when this is reached from the third-party path
                // before any dialog was made, hence the check.
                if (progressTip != null)
                {
                    progressTip.dismiss();
                }
                if (dirtyLoginResponse != null && !TextUtils.isEmpty(dirtyLoginResponse.error))
                {
                    ToastUtils.show(LoginKeepPasswordActivity.this, dirtyLoginResponse.error);
                } else
                {
                    ToastUtils.show(LoginKeepPasswordActivity.this, errorCode.message);
                }
            }
        })
        );
    }

    /**
     * Exchanges the stored "keep_password" value for a token. The value defaults to an empty
     * string when nothing is stored.
     */
    private void keepPasswordLogin()
    {
        if (progressTip == null)
        {
            progressTip = new ProgressTip(this);
        }
        progressTip.show();

        onNewRequest(ApiHelper.request(this, UserTokenAction.newInstance((String) AppConfig.get("keep_password", "")), new ResponseCallback<LoginResponse>()
        {
            @Override
            public void onSuccess(LoginResponse loginResponse, ServerResponse serverResponse)
            {
                progressTip.dismiss();
                // Logs in and sets RESULT_OK before the two follow-up requests, so the caller gets
                // a token even if those requests later fail.
                setLoginResult(AccountToken.fromLoginResponse(loginResponse));
                loadUserInfo(loginResponse.uid);

                // loadUserInfo and dirtyLogin are both started here without waiting for each
                // other, and either success callback may call finish.
                dirtyLogin(loginResponse.nickname);
            }

            @Override
            public void onError(LoginResponse loginResponse, ServerResponse serverResponse, ErrorCode errorCode)
            {
                progressTip.dismiss();
                if (loginResponse != null && !TextUtils.isEmpty(loginResponse.error))
                {
                    ToastUtils.show(LoginKeepPasswordActivity.this, loginResponse.error);
                } else
                {
                    ToastUtils.show(LoginKeepPasswordActivity.this, errorCode.message);
                }
            }
        })
        );
    }

    /**
     * Logs the account in before deciding, so the bind screen runs with an active session. An
     * empty mobile sends the user to binding under request code 1001, and the login is completed
     * later in onActivityResult. Otherwise the login completes at once.
     */
    private void handleMobile(String uMobile)
    {
        AccountToken token = AccountToken.fromLoginResponse(loginResponse);
        AccountManager.getInstance().login(token);
        if (StringUtils.isEmpty(uMobile))
        {
            BindMobileActivity.startForResult(this, 1001, "true");
        } else
        {
            completeLogin();
        }
    }

    private void startWeChatLogin()
    {
        Intent intent = new Intent();
        intent.setClass(this, WeChatLoginActivity.class);
        startActivityForResult(intent, 2);
    }

    /**
     * Publishes the stored login as the activity result and then starts dirtyLogin with its
     * nickname.
     */
    private void completeLogin()
    {
        AccountToken token = AccountToken.fromLoginResponse(loginResponse);
        setLoginResult(token);
        dirtyLogin(loginResponse.nickname);
    }

    /**
     * Shared landing point for the QQ (code 1) and WeChat (code 2) results. It shows progress and
     * rebuilds a LoginResponse from the individual values with pwdstatus forced to true.
     */
    @Override
    protected void onLoginSuccess(int uid, String nickname, String token, String popinfo, String avatar, String mobile, String email, boolean namestatus)
    {
        if (progressTip == null)
        {
            progressTip = new ProgressTip(this);
        }
        progressTip.show();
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

        handleMobile(mobile);
        // With no mobile, the user-info load is deferred to the 1001 branch that follows binding,
        // so it is started here only when a mobile exists.
        if (!StringUtils.isEmpty(mobile))
        {
            loadUserInfo(uid);
        }
    }

    /**
     * The token goes back to the caller under the "token" extra with RESULT_OK.
     */
    protected void setLoginResult(AccountToken token)
    {
        AccountManager.getInstance().login(token);
        Intent data = new Intent();
        data.putExtra("token", token);
        setResult(RESULT_OK, data);
    }

    @Override
    protected void onActionButtonClicked()
    {
        RegisterActivity.start(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode)
        {
            case 1:
                if (resultCode == RESULT_OK)
                {
                    // The keys read here match those put by LoginWebQQActivity.return4QQLogin,
                    // which sends every value as a string. An empty uid stays 0, and a non-empty
                    // one goes through Integer.parseInt.
                    String strUid = intent.getExtras().getString("uid");
                    int uid = 0;
                    if (!StringUtils.isEmpty(strUid))
                        uid = Integer.parseInt(strUid);
                    String nickname = intent.getExtras().getString("username");
                    String token = intent.getExtras().getString("access_token");
                    String popinfo = intent.getExtras().getString("popinfo");
                    String avatar = intent.getExtras().getString("avatar");
                    String email = intent.getExtras().getString("email");
                    String mobile = intent.getExtras().getString("mobile");
                    String newname = intent.getExtras().getString("namestatus");
                    // Only "1" in any letter case means true: "1" gives true, "0" or an empty
                    // string gives false.
                    boolean namestatus = newname.equalsIgnoreCase("1") ? true : false;

                    if (!StringUtils.isEmpty(token))
                    { // 使用返回数据的用户id，nickname
                        onLoginSuccess(uid, nickname, token, popinfo, avatar, mobile, email, namestatus);
                    } else
                    {
                        ToastUtils.show(this, R.string.login_qq_failure);
                    }

                } else
                {
                    ToastUtils.show(this, R.string.login_qq_failure);
                }
                break;
            case 2:
                if (resultCode == RESULT_OK)
                {
                    // Expects the whole serialized LoginResponse under "response". A missing
                    // object or an empty token counts as a failed WeChat login.
                    LoginResponse loginResponse = (LoginResponse) intent.getSerializableExtra("response");
                    if (loginResponse == null || StringUtils.isEmpty(loginResponse.token))
                    {
                        ToastUtils.show(this, R.string.login_wechat_failure);
                    } else
                    {
                        onLoginSuccess(loginResponse.uid, loginResponse.nickname, loginResponse.token, loginResponse.popinfo, loginResponse.avatar, loginResponse.mobile, loginResponse.email, loginResponse.namestatus);
                    }
                } else
                {
                    ToastUtils.show(this, R.string.login_wechat_failure);
                }
                break;
            // Returned from BindMobileActivity. Login completes whatever the result code, so
            // cancelling binding still logs the user in.
            case 1001:
                completeLogin();
                loadUserInfo(loginResponse.uid);
                break;
        }
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        switch (v.getId())
        {
            case R.id.wechat_login_btn:
                startWeChatLogin();
                break;

            case R.id.qq_login_btn:
                startQqLogin();
                break;
            case R.id.avatar_layout:
                keepPasswordLogin();
                break;
            // Switching to the normal login screen or to registration finishes this screen, while
            // onActionButtonClicked opens registration and leaves it on the stack.
            case R.id.login_switch_btn:
                Intent intent = new Intent();
                intent.setClass(this, LoginActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.fast_reg:
                RegisterActivity.start(this);
                finish();
                break;
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Dismissed here so the dialog isn't left showing on a destroyed activity's window.
        if (progressTip != null)
        {
            progressTip.dismiss();
        }
    }

    @Override
    protected void onInitView(View v)
    {
        avatarView = (CircleImageView) v.findViewById(R.id.avatar);

        // Shows the current account's avatar only when a token exists and its avatar URL is
        // non-empty; otherwise the layout's default image stays.
        if (AccountManager.getInstance().getAccountToken() != null && !StringUtils.isEmpty(AccountManager.getInstance().getAccountToken().avatar)) {
            avatarView.setAvatarImageUrl(AccountManager.getInstance().getAccountToken().avatar);
        }

        setClickable(v, R.id.wechat_login_btn, R.id.qq_login_btn, R.id.avatar_layout, R.id.login_switch_btn, R.id.fast_reg);
    }

    @Override
    protected int resContentViewId()
    {
        return R.layout.activity_keep_password_login_layout;
    }

    @Override
    protected String titleName()
    {
        return getString(R.string.login);
    }
}
