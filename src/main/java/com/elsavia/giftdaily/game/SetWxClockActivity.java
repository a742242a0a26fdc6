/*
 * Lets a user bind WeChat to the account and copy the public account number to the clipboard. On
 * start it asks the server for the bind status. If the account is not bound, the button starts
 * WeChatLoginActivity under request code 1, logging in first when needed. The LoginResponse code
 * that comes back is sent to the server by bindWithCode, which marks the button bound and sets
 * RESULT_OK. The caller also gets RESULT_OK on back when the status request had already reported a
 * binding.
 */
package com.elsavia.giftdaily.game;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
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
import com.elsavia.giftdaily.account.AccountLoginLauncher.ResultCallback;
import com.elsavia.giftdaily.game.action.GameSimpleAction;
import com.elsavia.giftdaily.game.action.WxLoginAction;
import com.elsavia.giftdaily.game.response.GameWXBindResponse;
import com.elsavia.giftdaily.login.WeChatLoginActivity;
import com.elsavia.giftdaily.login.response.LoginResponse;
import com.elsavia.giftdaily.net.ErrorCode;
import com.elsavia.giftdaily.net.ResponseCallback;
import com.elsavia.giftdaily.net.ServerResponse;
import com.elsavia.giftdaily.utils.AppLaunchUtils;

public class SetWxClockActivity extends AbsTitleActivity {

    private TextView bindButton;

    /**
     * Set only from the status response, not after a bind made on this screen; bindWithCode sets
     * the result itself.
     */
    private boolean isBound = false;

    @Override
    protected int resContentViewId() {
        return R.layout.activity_set_wx_activity;
    }

    @Override
    protected String titleName() {
        return getString(R.string.set_wx_clock);
    }

    @Override
    protected void onInitView(View contentView) {
        requestBindStatus();
        bindButton = (TextView) findViewById(R.id.bind_btn);
        setClickable(this, R.id.copy);
    }

    private void requestBindStatus() {
        onNewRequest(ApiHelper.request(this, GameSimpleAction.newInstance(), new ResponseCallback<GameWXBindResponse>() {
            @Override
            public void onSuccess(GameWXBindResponse wxBindResponse, ServerResponse serverResponse) {
                // Only is_bind 1 counts as bound. Any other value shows the bind label with a
                // click listener, while the bound state removes the listener.
                isBound = wxBindResponse.is_bind == 1;
                bindButton.setText((wxBindResponse.is_bind == 1) ? "已绑定" : "绑定");
                bindButton.setOnClickListener((wxBindResponse.is_bind == 1) ? null : new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AccountManager.getInstance().isLoggedIn()) {
                            goToWeChatLogin();
                        } else {
                            AccountManager.getInstance().createLoginLauncher().launch(SetWxClockActivity.this, new ResultCallback() {
                                @Override
                                public void onCancel() {
                                }

                                @Override
                                public void onSuccess(AccountToken accountToken) {
                                    SetWxClockActivity.this.goToWeChatLogin();
                                }
                            });
                        }
                    }
                });
            }
        }));
    }

    /**
     * The empty Pair array means no extras are passed.
     */
    public static void start(Activity activity, int requestCode) {
        ActivityLauncher.startForResult(activity, SetWxClockActivity.class, requestCode, new Pair[0]);
    }

    private void bindWithCode(String code) {
        onNewRequest(ApiHelper.request(this, WxLoginAction.newInstance(code), new ResponseCallback<AbsResponse>() {

            @Override
            public void onSuccess(AbsResponse entityResponse, ServerResponse serverResponse) {
                bindButton.setText("已绑定");
                bindButton.setOnClickListener(null);
                ToastUtils.show(SetWxClockActivity.this, "绑定成功");
                setResult(RESULT_OK);
            }

            @Override
            public void onError(AbsResponse response, ServerResponse serverResponse, ErrorCode errorCode) {
                // The server's own error text is shown first; errorCode.message is the fallback
                // when the body or its error text is missing.
                if (response != null && !TextUtils.isEmpty(response.error)) {
                    ToastUtils.show(SetWxClockActivity.this, response.error);
                } else {
                    ToastUtils.show(SetWxClockActivity.this, errorCode.message);
                }
            }
        }));
    }

    /**
     * onActivityResult matches request code 1 to read the returned login code.
     */
    private void goToWeChatLogin() {
        Intent intent = new Intent();
        intent.setClass(SetWxClockActivity.this, WeChatLoginActivity.class);
        // The extra is the string "true", not a boolean.
        intent.putExtra("is_bind", "true");
        SetWxClockActivity.this.startActivityForResult(intent, 1);
    }

    private void copyWxNumber() {
        // com.tencent.mm is the WeChat package. If it is installed, the number is copied and
        // WeChat opens after 2000 ms, matching the two seconds the toast announces; if not, the
        // toast only suggests searching for the account.
        if (AppLaunchUtils.isAppInstalled(this, "com.tencent.mm")) {
            StringUtils.copyToClipboard(this, getString(R.string.wx_number), "已复制成功，去微信搜索公众号，2秒后自动调起微信");
            postRunnable(new Runnable() {
                @Override
                public void run() {
                    AppLaunchUtils.launchApp(SetWxClockActivity.this, "com.tencent.mm");
                }
            }, 2000L);
        } else {
            StringUtils.copyToClipboard(this, getString(R.string.wx_number), "已复制成功，去微信搜索公众号关注我们吧");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    // A cancelled login, a failed login and a response without a code all end in
                    // the same failure toast; the bind request is sent only with a non-empty code.
                    LoginResponse loginResponse = (LoginResponse) data.getSerializableExtra("response");
                    if (loginResponse != null && !StringUtils.isEmpty(loginResponse.code)) {
                        bindWithCode(loginResponse.code);
                    } else {
                        ToastUtils.show(this, R.string.login_wechat_bind_failure);
                    }
                } else {
                    ToastUtils.show(this, R.string.login_wechat_bind_failure);
                }
                break;
        }
    }

    @Override
    protected void onBackButtonClicked() {
        // When not bound, the result is left untouched, so it keeps whatever bindWithCode set.
        if (isBound) {
            setResult(RESULT_OK);
        }
        super.onBackButtonClicked();
    }

    @Override
    public void onClick(View v) {
        // The copy view is registered through setClickable in onInitView, which routes its taps
        // here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.copy:
                copyWxNumber();
                break;
        }
    }
}
