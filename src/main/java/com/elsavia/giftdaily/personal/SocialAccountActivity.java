/*
 * Shows whether the signed-in account is linked to QQ and WeChat and lets the user link whichever
 * is not yet linked. onInitView finds the views and calls loadBindState, which asks the server for
 * the link state and makes only the unbound rows clickable. A tap starts the QQ or WeChat login
 * screen for a result, with request code 1 or 2. onActivityResult pulls the returned code out of
 * the result Intent and passes the request code on as the type to bindAccount. bindAccount sends
 * the matching auth action and, on success, marks that row bound and removes its click listener.
 */
package com.elsavia.giftdaily.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.bd.aide.lib.util.ActivityLauncher;
import cn.bd.aide.lib.util.StringUtils;
import cn.bd.aide.lib.util.ToastUtils;

import com.elsavia.giftdaily.ApiHelper;
import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsResponse;
import com.elsavia.giftdaily.abs.AbsTitleActivity;
import com.elsavia.giftdaily.login.LoginWebQQActivity;
import com.elsavia.giftdaily.login.WeChatLoginActivity;
import com.elsavia.giftdaily.login.response.LoginResponse;
import com.elsavia.giftdaily.net.ErrorCode;
import com.elsavia.giftdaily.net.ResponseCallback;
import com.elsavia.giftdaily.net.ServerResponse;
import com.elsavia.giftdaily.personal.action.QqAuthAction;
import com.elsavia.giftdaily.personal.action.UserAuthAction;
import com.elsavia.giftdaily.personal.action.WgandAuthAction;
import com.elsavia.giftdaily.personal.respone.SocialAccountStateResponse;
import com.elsavia.giftdaily.view.ProgressTip;

public class SocialAccountActivity extends AbsTitleActivity {


    /**
     * Row containers; each gets this activity as click listener only while its account is unbound,
     * so tapping a bound row does nothing.
     */
    private View qqAccountLayout;
    private View wxAccountLayout;
    private TextView qqBindText;
    private TextView wxBindText;
    /**
     * Created on the first bind attempt and reused for later ones.
     */
    private ProgressTip progressTip;

    @Override
    protected String titleName() {
        return getString(R.string.social_account);
    }

    /**
     * Fetches the QQ and WeChat link state. A bound row gets the fixed bound label in blue and no
     * listener; an unbound row becomes clickable so onClick can start the login flow.
     */
    private void loadBindState() {
        ApiHelper.request(this, UserAuthAction.newInstance(), new ResponseCallback<SocialAccountStateResponse>() {
            @Override
            public void onSuccess(SocialAccountStateResponse response, ServerResponse serverResponse) {

                if (response.isqqbind) {

                    qqBindText.setText("已绑定");
                    qqBindText.setTextColor(getResources().getColor(R.color.text_blue_color));

                } else {
                    qqAccountLayout.setOnClickListener(SocialAccountActivity.this);
                }

                if (response.iswxbind) {
                    wxBindText.setText("已绑定");
                    wxBindText.setTextColor(getResources().getColor(R.color.text_blue_color));
                } else {
                    wxAccountLayout.setOnClickListener(SocialAccountActivity.this);
                }
            }

            @Override
            public void onError(SocialAccountStateResponse response, ServerResponse serverResponse, ErrorCode errorCode) {

                // Server-supplied error text takes priority; without it the generic message of the
                // error code is shown.
                if (response != null && !TextUtils.isEmpty(response.error)) {
                    ToastUtils.show(SocialAccountActivity.this, response.error);
                } else {
                    ToastUtils.show(SocialAccountActivity.this, errorCode.message);
                }

            }
        });

    }


    /**
     * type is the request code from onActivityResult: 1 sends the code through QqAuthAction and
     * any other value through WgandAuthAction, but only 1 and 2 update a row on success. The
     * progress tip is dismissed on both success and error.
     */
    private void bindAccount(final int type, String code) {
        if (progressTip == null) {
            progressTip = new ProgressTip(this);
        }
        progressTip.show();

        ApiHelper.request(this, type == 1 ? QqAuthAction.create(code) : WgandAuthAction.create(code), new ResponseCallback<AbsResponse>() {
            @Override
            public void onSuccess(AbsResponse absResponse, ServerResponse serverResponse) {

                switch (type) {
                    case 1:
                        qqBindText.setText("已绑定");
                        qqBindText.setTextColor(getResources().getColor(R.color.text_blue_color));
                        // Removing the listener stops a second bind attempt for the account just
                        // linked.
                        qqAccountLayout.setOnClickListener(null);
                        break;
                    case 2:
                        wxBindText.setText("已绑定");
                        wxBindText.setTextColor(getResources().getColor(R.color.text_blue_color));
                        wxAccountLayout.setOnClickListener(null);
                        break;
                }

                progressTip.dismiss();
                ToastUtils.show(SocialAccountActivity.this, "绑定成功");
            }

            @Override
            public void onError(AbsResponse absResponse, ServerResponse serverResponse, ErrorCode errorCode) {
                progressTip.dismiss();
                if (absResponse != null && !TextUtils.isEmpty(absResponse.error)) {
                    ToastUtils.show(SocialAccountActivity.this, absResponse.error);
                } else {
                    ToastUtils.show(SocialAccountActivity.this, errorCode.message);
                }
            }
        });
    }

    public static void start(Context context) {
        ActivityLauncher.start(context, SocialAccountActivity.class);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // These request codes match startQqLogin (1) and startWeChatLogin (2) and are passed on
        // unchanged as the bind type.
        switch (requestCode) {
            case 1://qq

                if (resultCode == RESULT_OK) {
                    // The QQ login screen returns its code under the "code" extra; an empty or
                    // missing code is treated as a failed bind.
                    Bundle bundle = data.getExtras();
                    String code = bundle.getString("code");
                    if (!StringUtils.isEmpty(code)) {
                        bindAccount(requestCode, code);
                    } else {
                        ToastUtils.show(this, R.string.login_qq_bind_failure);
                    }
                } else {
                    ToastUtils.show(this, R.string.login_qq_bind_failure);
                }
                break;
            case 2:
                if (resultCode == RESULT_OK) {
                    // The WeChat screen returns a serialized LoginResponse under "response"; its
                    // code field is what gets sent for binding.
                    LoginResponse loginResponse = (LoginResponse) data.getSerializableExtra("response");
                    if (loginResponse != null && !StringUtils.isEmpty(loginResponse.code)) {
                        bindAccount(requestCode, loginResponse.code);
                    } else {
                        ToastUtils.show(this, R.string.login_wechat_bind_failure);
                    }

                } else {
                    ToastUtils.show(this, R.string.login_wechat_bind_failure);
                }
                break;
            default:
                break;

        }
    }

    private void startQqLogin() {
        Intent intent = new Intent();
        intent.setClass(this, LoginWebQQActivity.class);
        intent.putExtra("title", "true");
        startActivityForResult(intent, 1);
    }

    private void startWeChatLogin() {

        Intent intent = new Intent();
        intent.setClass(this, WeChatLoginActivity.class);
        intent.putExtra("is_bind", "true");
        startActivityForResult(intent, 2);
    }

    @Override
    protected int resContentViewId() {
        return R.layout.activity_social_account_layout;
    }

    @Override
    protected void onInitView(View view) {

        qqBindText = (TextView) view.findViewById(R.id.qq_account_tv);
        wxBindText = (TextView) view.findViewById(R.id.wx_account_tv);

        qqAccountLayout = view.findViewById(R.id.qq_account_layout);
        wxAccountLayout = view.findViewById(R.id.wx_account_layout);
        // Runs after the views are found, because its callbacks write to these fields.
        loadBindState();

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The row ids only reach this method while a row is unbound, since loadBindState attaches
        // the listener only in that case.
        switch (v.getId()) {
            case R.id.qq_account_layout:
                startQqLogin();
                break;
            case R.id.wx_account_layout:
                startWeChatLogin();
                break;
        }
    }
}
