/*
 * Form for an account appeal. The user fills in the reason, nickname, usual login area, phone
 * numbers, e-mail and further details, and picks a registration date from a date dialog. On OK the
 * fields are checked in a fixed order and the first failure is toasted. When all checks pass, the
 * fields are trimmed and sent in one AccountComplainAction together with the picked date in
 * milliseconds. A successful reply toasts and closes the screen; a failure toasts the server's
 * error text or the error code's message.
 */
package com.elsavia.giftdaily.login;

import android.app.Activity;
import android.util.Pair;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.bd.aide.lib.util.ActivityLauncher;
import cn.bd.aide.lib.util.StringUtils;
import cn.bd.aide.lib.util.ToastUtils;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.net.ErrorCode;
import com.elsavia.giftdaily.net.ResponseCallback;
import com.elsavia.giftdaily.net.ServerResponse;
import com.elsavia.giftdaily.abs.AbsResponse;
import com.elsavia.giftdaily.abs.AbsTitleActivity;
import com.elsavia.giftdaily.ApiHelper;
import com.elsavia.giftdaily.login.action.AccountComplainAction;
import com.elsavia.giftdaily.utils.PhoneUtils;
import com.elsavia.giftdaily.view.dialog.SelectDateDialog;

import java.text.SimpleDateFormat;

/**
 * 账号申诉页面
 */
public class AccountComplainActivity extends AbsTitleActivity {

    private EditText complainContent;
    private TextView regTimeView;
    private EditText username;
    private EditText loginLocal;
    private EditText oldMobile;
    private EditText newMobile;
    private EditText email;
    private EditText regLocal;
    private EditText commentGame;

    /**
     * Milliseconds of the picked registration date; 0 until the date dialog reports a choice.
     */
    private long regTime;

    public static void start(Activity context) {
        ActivityLauncher.start(context, AccountComplainActivity.class, new Pair[0]);
    }

    @Override
    protected String titleName() {
        return getString(R.string.account_complain);
    }

    @Override
    protected int resContentViewId() {
        return R.layout.activity_account_complain_layout;
    }

    @Override
    protected void onInitView(View view) {
        complainContent = (EditText) view.findViewById(R.id.complain_content);
        regTimeView = (TextView) view.findViewById(R.id.reg_time);
        username = (EditText) view.findViewById(R.id.username);
        loginLocal = (EditText) view.findViewById(R.id.login_local);
        oldMobile = (EditText) view.findViewById(R.id.old_mobile);
        newMobile = (EditText) view.findViewById(R.id.new_mobile);
        email = (EditText) view.findViewById(R.id.e_mail);
        regLocal = (EditText) view.findViewById(R.id.reg_local);
        commentGame = (EditText) view.findViewById(R.id.comment_game);
        // Only the date label and the OK button are wired to onClick.
        setClickable(this, R.id.reg_time, R.id.ok_btn);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.reg_time:
                showDatePicker();
                break;

            case R.id.ok_btn:
                // Checks run in this order and stop at the first failure: reason, registration
                // date label, nickname, login area, new phone present, new phone format, old phone
                // format, e-mail format. Old phone and e-mail are only format-checked, so how
                // empty values fare depends on PhoneUtils, and the registration area and game
                // comment are not checked. In this class the date label is written only by the
                // picker, together with regTime.
                if (StringUtils.isEmpty(complainContent.getText().toString().trim())) {
                    ToastUtils.show(this, "请输入投诉理由");
                } else if (StringUtils.isEmpty(regTimeView.getText().toString().trim())) {
                    ToastUtils.show(this, "请选择注册时间");
                } else if (StringUtils.isEmpty(username.getText().toString().trim())) {
                    ToastUtils.show(this, "请输入账号昵称");
                } else if (StringUtils.isEmpty(loginLocal.getText().toString().trim())) {
                    ToastUtils.show(this, "请输入常登陆地区");
                } else if (StringUtils.isEmpty(newMobile.getText().toString().trim())) {
                    ToastUtils.show(this, "请输入接收申诉结果通知的手机");
                } else if (!PhoneUtils.isMobile(newMobile.getText().toString().trim())) {
                    ToastUtils.show(this, "接收申诉结果的手机号格式不正确");
                } else if (!PhoneUtils.isMobile(oldMobile.getText().toString().trim())) {
                    ToastUtils.show(this, "原绑定的手机号格式不正确");
                } else if (!PhoneUtils.isEmail(email.getText().toString().trim())) {
                    ToastUtils.show(this, "邮箱格式不正确");
                } else {
                    // Each field is re-read and trimmed here, so the values sent match the ones
                    // just validated; regTime goes out as raw milliseconds, not as the formatted
                    // label.
                    onNewRequest(ApiHelper.request(this, AccountComplainAction.newInstance(
                            complainContent.getText().toString().trim(),
                            username.getText().toString().trim(),
                            regTime,
                            loginLocal.getText().toString().trim(),
                            oldMobile.getText().toString().trim(),
                            newMobile.getText().toString().trim(),
                            email.getText().toString().trim(),
                            regLocal.getText().toString().trim(),
                            commentGame.getText().toString().trim()
                    ), new ResponseCallback<AbsResponse>() {
                        @Override
                        public void onSuccess(AbsResponse result, ServerResponse resp) {
                            ToastUtils.show(AccountComplainActivity.this, "申诉提交成功");
                            // The screen closes only on success; on failure the form stays filled
                            // for another try.
                            finish();
                        }

                        @Override
                        public void onError(AbsResponse result, ServerResponse resp, ErrorCode errCode) {
                            super.onError(result, resp, errCode);
                            if (result == null || StringUtils.isEmpty(result.error)) {
                                ToastUtils.show(AccountComplainActivity.this, errCode.message);
                            } else {
                                ToastUtils.show(AccountComplainActivity.this, result.error);
                            }
                        }
                    }));
                }
                break;

            default:
                break;
        }
    }

    /**
     * Formats the chosen time as yyyy-MM-dd for the label and keeps the raw milliseconds in
     * regTime, so the two stay in step; each call builds a new dialog.
     */
    private void showDatePicker() {
        SelectDateDialog regDialog = new SelectDateDialog(this);
        regDialog.setOnDateSelectListener(new SelectDateDialog.OnDateSelectListener() {
            @Override
            public boolean onDateSelected(int year, int month, int day, long time) {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                regTimeView.setText(dateFormat.format(time));
                regTime = time;
                return false;
            }
        });
        // The picker always opens at the same fixed date, not at today or the previous choice.
        regDialog.showDate(2017, 1, 1);
    }
}
