/*
 * Screen where the user types a code and redeems it. The OK button trims the input and rejects it
 * when empty; otherwise it sends an IsecAction through ApiHelper and hands the returned request to
 * onNewRequest in the base activity. A successful reply goes to RewardHelper.showReward. A failure
 * shows the server's error text when the reply carries one, otherwise the message of the error
 * code.
 */
package com.elsavia.giftdaily.isec;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import cn.bd.aide.lib.util.ActivityLauncher;
import cn.bd.aide.lib.util.StringUtils;
import cn.bd.aide.lib.util.ToastUtils;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.net.ErrorCode;
import com.elsavia.giftdaily.net.ResponseCallback;
import com.elsavia.giftdaily.net.ServerResponse;
import com.elsavia.giftdaily.abs.AbsTitleActivity;
import com.elsavia.giftdaily.ApiHelper;
import com.elsavia.giftdaily.isec.action.IsecAction;
import com.elsavia.giftdaily.isec.response.IsecResposne;
import com.elsavia.giftdaily.isec.reward.RewardHelper;

/**
 * Isec 领取礼包
 */
public class IsecActivity extends AbsTitleActivity {
    /**
     * Code field, looked up in onInitView and read on each OK click.
     */
    private EditText codeInput;

    public static void start(Context context) {
        ActivityLauncher.start(context, IsecActivity.class);
    }

    @Override
    protected String titleName() {
        return getString(R.string.isec_welfare);
    }

    @Override
    protected int resContentViewId() {
        return R.layout.activity_isec_layout;
    }

    @Override
    protected void onInitView(View view) {
        codeInput = (EditText) view.findViewById(R.id.isec_et);
        setClickable(view, R.id.ok_btn);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ok_btn:
                // Trimmed so surrounding spaces are neither counted by the empty check nor sent
                // with the code.
                String code = codeInput.getText().toString().trim();
                if (StringUtils.isEmpty(code)) {
                    ToastUtils.show(this, "请输入口令");
                    return;
                }
                onNewRequest(ApiHelper.request(this, IsecAction.newInstance(code), new ResponseCallback<IsecResposne>() {
                    @Override
                    public void onSuccess(IsecResposne result, ServerResponse resp) {
                        RewardHelper.showReward(IsecActivity.this, result);
                    }

                    @Override
                    public void onError(IsecResposne result, ServerResponse resp, ErrorCode errCode) {
                        // The base callback runs first, then exactly one toast: result.error when
                        // the reply has non-empty error text, otherwise errCode.message, so a null
                        // result still produces a message.
                        super.onError(result, resp, errCode);
                        if (result == null || StringUtils.isEmpty(result.error)) {
                            ToastUtils.show(IsecActivity.this, errCode.message);
                        } else {
                            ToastUtils.show(IsecActivity.this, result.error);
                        }
                    }
                }));
                break;

            default:
                break;
        }
    }
}
