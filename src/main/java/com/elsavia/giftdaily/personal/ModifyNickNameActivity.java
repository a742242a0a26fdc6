/*
 * Lets the user change the nickname, optionally in a forced mode in which leaving is blocked until
 * a change succeeds. The input is checked for length and banned substrings, then a
 * SimpleAlertDialog is built whose yes button sends a ModifyNicknameAction. Success clears the
 * force flag in AccountManager and closes the screen. start passes forceModify as a string extra,
 * which readIntentData parses back.
 */
package com.elsavia.giftdaily.personal;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.EditText;

import cn.bd.aide.lib.util.ActivityLauncher;
import cn.bd.aide.lib.util.StringUtils;
import cn.bd.aide.lib.util.ToastUtils;

import com.elsavia.giftdaily.ApiHelper;
import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsTitleActivity;
import com.elsavia.giftdaily.account.AccountManager;
import com.elsavia.giftdaily.net.ErrorCode;
import com.elsavia.giftdaily.net.ResponseCallback;
import com.elsavia.giftdaily.net.ServerResponse;
import com.elsavia.giftdaily.common.dialog.SimpleAlertDialog;
import com.elsavia.giftdaily.personal.action.ModifyNicknameAction;
import com.elsavia.giftdaily.personal.respone.UserBindInfoResopne;

public class ModifyNickNameActivity extends AbsTitleActivity {
    private EditText nickNameInput;
    private boolean forceModify;

    /**
     * The boolean travels as the string "true" or "false".
     */
    public static void start(Context context, boolean forceModify) {
        ActivityLauncher.launch(context, ModifyNickNameActivity.class,
                new Pair<String, String>("forceModify", String
                        .valueOf(forceModify)));
    }

    @Override
    protected String titleName() {
        return getString(R.string.modify_nick_name);
    }

    @Override
    protected int resContentViewId() {
        return R.layout.activity_modify_nick_name_layout;
    }

    @Override
    protected void onInitView(View rootView) {
        setClickable(this, R.id.commit);
        nickNameInput = (EditText) findViewById(R.id.nick_name_input);
    }

    @Override
    protected void readIntentData() {
        // A missing extra leaves forceModify at its default of false, so the screen can then be
        // left freely.
        if (!StringUtils.isEmpty(getIntent().getStringExtra(
                "forceModify"))) {
            forceModify = Boolean.parseBoolean(getIntent().getStringExtra(
                    "forceModify"));
        }
    }

    @Override
    protected void onBackButtonClicked() {
        if (!forceModify) {
            finish();
        } else {
            ToastUtils
                    .show(ModifyNickNameActivity.this,
                            getString(R.string.unmodify_tip));
        }
    }

    @Override
    public void onBackPressed() {
        // The hardware back key goes through the same check as the title back button, so in forced
        // mode neither one closes the screen.
        onBackButtonClicked();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.commit:
                // An empty field toasts nick_name_error. A non-empty one must also pass
                // checkNickName before the confirm dialog's yes button is wired to send the
                // request, using the text read at that moment.
                if (nickNameInput.getText().length() > 0) {
                    if (checkNickName()) {
                        final SimpleAlertDialog dialog = new SimpleAlertDialog(this, getString(R.string.modify_nick_name), getString(R.string.modify_nick_name_success), true);
                        dialog.setYesListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                requestModifyNick(nickNameInput.getText().toString());
                            }
                        });
                    }
                } else {
                    ToastUtils.show(this, R.string.nick_name_error);
                }
                break;
        }
    }

    private void requestModifyNick(String nickname) {
        onNewRequest(ApiHelper.request(ModifyNickNameActivity.this, ModifyNicknameAction.newInstance(nickname), new ResponseCallback<UserBindInfoResopne>() {
            public void onSuccess(UserBindInfoResopne response,
                                  ServerResponse actionResponse) {
                // Clearing the flag before finishing records that the forced change is done.
                AccountManager.getInstance().setForceNickname(false);
                finish();
            }

            public void onError(UserBindInfoResopne response,
                                  ServerResponse actionResponse,
                                  ErrorCode error) {
                if (response != null && !TextUtils.isEmpty(response.error)) {
                    ToastUtils
                            .show(ModifyNickNameActivity.this, response.error);
                }
                // Only these two error codes close the screen. Any other error leaves it open for
                // another try, after showing the server's message if there is one.
                if (error == ErrorCode.NICKNAME_MODIFY_ERROR
                        || error == ErrorCode.LOGIN_FAILED) {
                    finish();
                }
            }
        }));
    }

    private boolean checkNickName() {
        String name = nickNameInput.getText().toString();
        // Any of these four substrings anywhere in the name rejects it; for example, "abc77777"
        // fails while "7777" passes.
        if (name.contains("玩Go") || name.contains("77777")
                || name.contains("官方") || name.contains("客服")) {
            ToastUtils.show(this, getString(R.string.nick_name_illegal));
            return false;
        } else {
            return true;
        }
    }
}
