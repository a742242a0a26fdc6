/*
 * Confirms the signed-in user's current mobile before rebinding: it shows the account's number,
 * has VerifyCodeView send a code, and checks the six-character code typed in. submit validates the
 * code locally, shows a ProgressTip, and sends MobileCodeVerifyAction. On success it opens
 * BindNewMobileActivity and finishes; on error it shows the server or error-code message.
 */
package com.elsavia.giftdaily.login;

import android.content.Context;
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
import com.elsavia.giftdaily.account.AccountManager;
import com.elsavia.giftdaily.login.action.MobileCodeVerifyAction;
import com.elsavia.giftdaily.net.ErrorCode;
import com.elsavia.giftdaily.net.ResponseCallback;
import com.elsavia.giftdaily.net.ServerResponse;
import com.elsavia.giftdaily.view.ProgressTip;
import com.elsavia.giftdaily.view.VerifyCodeView;

public class RelieveBindMobileActivity extends AbsTitleActivity implements VerifyCodeView.CodeRequestProvider {
    private TextView phoneTxt;
    private EditText codeEt;
    private VerifyCodeView codeButton;
    private ProgressTip progressTip;
    private TextView okBtn;

    public static void start(Context context) {
        ActivityLauncher.start(context, RelieveBindMobileActivity.class);
    }

    @Override
    protected int resContentViewId() {
        return R.layout.activity_relieve_bindmobile_layout;
    }

    @Override
    protected void onInitView(View root) {
        phoneTxt = (TextView) root.findViewById(R.id.phone_num_et);
        codeEt = (EditText) root.findViewById(R.id.code_et);
        codeButton = (VerifyCodeView) root.findViewById(R.id.code_btn);
        okBtn = (TextView) root.findViewById(R.id.ok_btn);

        codeButton.setOnGetCodeActionListener(this);
        // The number comes from the stored account token and is displayed only, so the user cannot
        // change which number is confirmed.
        phoneTxt.setText(AccountManager.getInstance().getAccountToken().mobile);
        setClickable(root, R.id.code_btn, R.id.ok_btn);
    }

    private boolean checkNotEmpty(String input, int messageId) {
        if (StringUtils.isEmpty(input)) {
            ToastUtils.show(this, messageId);
            return false;
        }
        return true;
    }

    /**
     * progressTip is created here before requestUnbind runs. This is why the callbacks can dismiss
     * it without a null check.
     */
    private void submit() {
        if (checkCode()) {
            if (progressTip == null) {
                progressTip = new ProgressTip(this);
            }
            progressTip.show();
            //校验短信验证码成功后，进入重新绑定流程
            requestUnbind();
        }
    }

    private void requestUnbind() {
        Context context = RelieveBindMobileActivity.this;
        // The request returned by ApiHelper.request is passed to onNewRequest. Only the code text
        // goes in the action, not the phone.
        onNewRequest(ApiHelper.request(context,
                MobileCodeVerifyAction.newInstance(codeEt.getText().toString()), new ResponseCallback<AbsResponse>(){

                    @Override
                    public void onSuccess(AbsResponse data, ServerResponse response) {
                        // Verification succeeded, so control moves to BindNewMobileActivity and
                        // this screen closes. Back navigation does not return here.
                        progressTip.dismiss();
                        BindNewMobileActivity.start(RelieveBindMobileActivity.this);
                        finish();
                    }

                    @Override
                    public void onError(AbsResponse data, ServerResponse response, ErrorCode errorCode) {
                        progressTip.dismiss();
                       // With no response body, the message on errorCode is shown; otherwise the
                       // server's error text is shown, even if it is empty.
                       if(data == null) {
                           ToastUtils.show(RelieveBindMobileActivity.this, errorCode.message);
                       }else {
                           ToastUtils.show(RelieveBindMobileActivity.this, data.error);
                       }
                    }
                }));
    }

    /**
     * For example, an empty field toasts the "enter code" hint, and "12345" toasts the code error.
     * Only a six-character entry reaches the network.
     */
    private boolean checkCode() {
        if (!checkNotEmpty(codeEt.getText().toString(), R.string.reg_hint_code_num)) {
            return false;
        }

        if (codeEt.getText().toString().length() != 6) {
            ToastUtils.show(this, R.string.toast_code_error);
            return false;
        }
        return true;
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ok_btn:
                submit();
                break;
            default:
                break;
        }
    }

    @Override
    protected String titleName() {
        return getString(R.string.relieve_bind_title);
    }

    /**
     * Returns an empty phone; the number for this code request is not taken from the screen.
     */
    @Override
    public String getPhone() {
        return "";
    }

    @Override
    public int getCodeType() {
        // A fixed code type that VerifyCodeView uses when requesting the code for this screen.
        return 60061;
    }

    @Override
    public boolean isForceRetry() {
        return true;
    }
}
