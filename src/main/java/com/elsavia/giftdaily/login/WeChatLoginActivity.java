/*
 * Drives a WeChat authorisation round trip and returns its result to the caller through setResult.
 * onCreate sends a SendAuth request, or finishes with RESULT_CANCELED when WeChat is not
 * installed. When the activity resumes, it reads a pending value from AccountManager. In bind mode
 * the value goes back to the caller as a LoginResponse code; otherwise it is exchanged through
 * AuthCodeAction for a login response.
 */
package com.elsavia.giftdaily.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import cn.bd.aide.lib.util.ToastUtils;

import com.elsavia.giftdaily.ApiHelper;
import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsActivity;
import com.elsavia.giftdaily.account.AccountManager;
import com.elsavia.giftdaily.login.action.AuthCodeAction;
import com.elsavia.giftdaily.login.response.LoginResponse;
import com.elsavia.giftdaily.net.ErrorCode;
import com.elsavia.giftdaily.net.ResponseCallback;
import com.elsavia.giftdaily.net.ServerResponse;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeChatLoginActivity extends AbsActivity {

    //标示是否是绑定流程
    private boolean isBindFlow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Auth starts before readIntentData, but isBindFlow is read only in onResume, which runs
        // after onCreate has set it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        startWeChatAuth();
        readIntentData();
    }

    private void startWeChatAuth() {
        IWXAPI wxApi = WXAPIFactory.createWXAPI(this, "", true);
        wxApi.registerApp("");
        if (wxApi.isWXAppInstalled()) {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            // The state string goes out with the request; nothing in this class checks it on
            // return.
            req.state = "com.elsavia.giftdaily.ACTION.wechat_login";
            wxApi.sendReq(req);
            ToastUtils.show(this, R.string.start_wechat_login);
        } else {
            ToastUtils.show(this, R.string.can_not_find_wechat);
            setResult(RESULT_CANCELED);
            // The activity ends at once with RESULT_CANCELED, so onResume's handling never
            // receives a value.
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // consumePendingUrl is called on every resume, and a null result (for example before
        // WeChat returns) leaves the activity waiting.
        String url = AccountManager.getInstance().consumePendingUrl();
        if (url != null) {

            // A pending value equal to "-2" ends the flow with RESULT_CANCELED instead of being
            // used as a code.
            if(url.equals(String.valueOf(-2))) {
                setResult(RESULT_CANCELED);
                finish();
            } else if(isBindFlow) {
                //绑定流程，传递授权码
                Intent intent = new Intent();
                // In bind mode no request is made; the raw value is wrapped in a LoginResponse
                // under the "response" extra for the caller.
                LoginResponse response = new LoginResponse();
                response.code = url;
                intent.putExtra("response", response);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                //非绑定流程，用授权码登录
                loginWithCode(url);
            }
        }
    }

    /**
     * Both outcomes finish the activity. Success returns the server's LoginResponse under
     * "response", and failure returns RESULT_CANCELED with no data.
     */
    private void loginWithCode(String code) {
      ApiHelper.request(this, AuthCodeAction.newInstance(code), new ResponseCallback<LoginResponse>() {
          @Override
          public void onSuccess(LoginResponse data, ServerResponse response) {
              Intent intent = new Intent();
              intent.putExtra("response", data);
              setResult(RESULT_OK, intent);
              finish();
          }

          @Override
          public void onError(LoginResponse data, ServerResponse response, ErrorCode errorCode) {
              setResult(RESULT_CANCELED);
              finish();
          }
      });
    }


    @Override
    protected void initView() {

    }

    @Override
    protected void readIntentData() {
        // The extra is a string. Only "true" (in any case) turns on bind mode, and a missing extra
        // leaves it false.
        isBindFlow = Boolean.parseBoolean(getIntent().getStringExtra("is_bind"));
    }
}
