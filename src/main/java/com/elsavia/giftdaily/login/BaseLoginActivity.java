/*
 * Base for login screens that sign in through the Tencent QQ SDK and then exchange the SDK token
 * with the app's server. onCreate creates the Tencent instance. A subclass calls startQqLogin,
 * which shows a progress tip and starts the SDK login with a fresh listener. The SDK result comes
 * back through onActivityResult, which hands it to that listener; a non-empty reply has its access
 * token and openid sent in a ThirdPartyLoginAction. A server reply with a token reaches the
 * subclass through onLoginSuccess, and each failure or cancel dismisses the tip and shows a toast.
 */
package com.elsavia.giftdaily.login;

import android.content.Intent;
import android.os.Bundle;

import cn.bd.aide.lib.util.StringUtils;
import cn.bd.aide.lib.util.ToastUtils;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.net.ErrorCode;
import com.elsavia.giftdaily.net.ResponseCallback;
import com.elsavia.giftdaily.net.ServerResponse;
import com.elsavia.giftdaily.abs.AbsTitleActivity;
import com.elsavia.giftdaily.ApiHelper;
import com.elsavia.giftdaily.login.action.ThirdPartyLoginAction;
import com.elsavia.giftdaily.login.response.LoginResponse;
import com.elsavia.giftdaily.view.ProgressTip;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * 登录基类
 */
public abstract class BaseLoginActivity extends AbsTitleActivity {

    /**
     * Created in onCreate; startQqLogin uses it, so login must not start before onCreate has run.
     */
    public Tencent tencent;

    /**
     * Created lazily by startQqLogin and then reused; the callbacks dismiss it, so they assume a
     * login was started first.
     */
    protected ProgressTip progressTip;
    /**
     * Kept in a field because the activity result arrives later and must be routed to this same
     * listener.
     */
    protected QqLoginListener qqListener;

    private void loginByQq(String accessToken, String openid) {
        ApiHelper.request(this, ThirdPartyLoginAction.newInstance(accessToken, openid), new ResponseCallback<LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse result, ServerResponse resp) {
                progressTip.dismiss();
                // A reply without a token counts as a failure, even though the request itself
                // succeeded.
                if (result == null || StringUtils.isEmpty(result.token)) {
                    ToastUtils.show(BaseLoginActivity.this, R.string.login_wechat_failure);
                } else {
                    onLoginSuccess(
                            result.uid,
                            result.nickname,
                            result.token,
                            result.popinfo,
                            result.avatar,
                            result.mobile,
                            result.email,
                            result.namestatus
                    );
                }
            }

            @Override
            public void onError(LoginResponse result, ServerResponse resp, ErrorCode errCode) {
                progressTip.dismiss();
                ToastUtils.show(BaseLoginActivity.this, "登录失败!");
            }
        });
    }

    protected void startQqLogin() {
        if (progressTip == null) {
            progressTip = new ProgressTip(this);
        }
        progressTip.show();
        qqListener = new QqLoginListener();
        tencent.login(this, "all", qqListener);
    }

    class QqLoginListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            try {
                if (response == null) {
                    progressTip.dismiss();
                    ToastUtils.show(BaseLoginActivity.this, "返回为空, QQ登录失败!");
                } else {
                    JSONObject json = (JSONObject)response;
                    if (json != null && json.length() == 0) {
                        progressTip.dismiss();
                        ToastUtils.show(BaseLoginActivity.this, "返回为空, QQ登录失败!");
                    } else {
                        // This toast appears before the server exchange, which can still fail
                        // afterwards.
                        ToastUtils.show(BaseLoginActivity.this, "QQ登录成功");
                        // getString throws when a key is missing. The catch below then dismisses
                        // the tip and shows a failure toast, as it also does when the response is
                        // not a JSONObject.
                        String accessToken = json.getString("access_token");
                        String openId = json.getString("openid");
                        loginByQq(accessToken, openId);
                    }
                }
            } catch (Exception e) {
                progressTip.dismiss();
                ToastUtils.show(BaseLoginActivity.this, "QQ登录失败!");
                e.printStackTrace();
            }
        }

        @Override
        public void onError(UiError e) {
            progressTip.dismiss();
            ToastUtils.show(BaseLoginActivity.this, "onError: " + e.errorDetail);
        }

        @Override
        public void onCancel() {
            progressTip.dismiss();
            ToastUtils.show(BaseLoginActivity.this, "取消QQ登录");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // QQ 登录相关的请求码
        if (requestCode == 11101
            || requestCode == 10102) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    protected abstract void onLoginSuccess(int uid, String nickname, String token, String popInfo, String avatar, String mobile, String email, boolean nameStatus);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
    }

}
