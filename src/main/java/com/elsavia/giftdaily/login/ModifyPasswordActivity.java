/*
 * Lets a logged-in user change their password. A three-step strength meter updates as the new
 * password is typed. Submission checks that both fields are filled and that the new password is 6
 * to 18 characters. A successful change logs the user out, opens the login flow again and clears
 * the stored "keep_password" value, so LoginKeepPasswordActivity can no longer log in with the old
 * saved password.
 */
package com.elsavia.giftdaily.login;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bd.aide.lib.util.ActivityLauncher;
import cn.bd.aide.lib.util.StringUtils;
import cn.bd.aide.lib.util.ToastUtils;

import com.elsavia.giftdaily.AppConfig;
import com.elsavia.giftdaily.ApiHelper;
import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsTitleActivity;
import com.elsavia.giftdaily.account.AccountManager;
import com.elsavia.giftdaily.login.action.ChangePasswordAction;
import com.elsavia.giftdaily.login.response.ModifyPasswordResponse;
import com.elsavia.giftdaily.net.ErrorCode;
import com.elsavia.giftdaily.net.ResponseCallback;
import com.elsavia.giftdaily.net.ServerResponse;
import com.elsavia.giftdaily.view.ProgressTip;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ModifyPasswordActivity extends AbsTitleActivity {

    private EditText currentPasswordEdit;
    private EditText newPasswordEdit;
    private TextView okButton;
    private ImageView indicateImage1;
    private ImageView indicateImage2;
    private ImageView indicateImage3;
    private TextView passwordIndicateText;

    private ProgressTip progressTip;


    /**
     * Nothing is sent unless validateInputs passes, and the dialog is made once and reused across
     * attempts.
     */
    private void submitPasswordChange(){
        if(validateInputs()){
            if(progressTip==null){
                progressTip = new ProgressTip(this);
            }
            progressTip.show();
            ApiHelper.request(this, ChangePasswordAction.newInstance(currentPasswordEdit.getText().toString(),newPasswordEdit.getText().toString()), new ResponseCallback<ModifyPasswordResponse>(){
                @Override
                public void onSuccess(ModifyPasswordResponse result, ServerResponse response) {
                    if(progressTip!=null){
                        progressTip.dismiss();
                    }
                    // A success callback that still carries an error text is shown as a failure.
                    // In both cases the screen finishes.
                    if(!StringUtils.isEmpty(result.error)){
                        ToastUtils.show(ModifyPasswordActivity.this,result.error);
                    }else{
                        // Logout comes before the login launcher, so the user must log in with the
                        // new password.
                        AccountManager.getInstance().logout(ModifyPasswordActivity.this);
                        AccountManager.getInstance().createLoginLauncher().launch(ModifyPasswordActivity.this, null);
                        AppConfig.put("keep_password", "");
                        ToastUtils.showSuccess(ModifyPasswordActivity.this,R.string.user_modify_password_success);
                    }
                    finish();
                }

                // The screen stays open on a request failure so the user can edit and retry.
                @Override
                public void onError(ModifyPasswordResponse result, ServerResponse response, ErrorCode errorCode) {
                    if(progressTip!=null){
                        progressTip.dismiss();
                    }
                    if(result!=null&&!StringUtils.isEmpty(result.error)){
                        ToastUtils.show(ModifyPasswordActivity.this,result.error);
                    }else{
                        ToastUtils.show(ModifyPasswordActivity.this,errorCode.message);
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        switch(view.getId()){
            case R.id.ok_btn:
                submitPasswordChange();
                break;
            case R.id.cannot_verify:
                AccountComplainActivity.start(this);
                break;
        }
    }


    @Override
    protected void onInitView(View v) {
        currentPasswordEdit = (EditText)v.findViewById(R.id.current_password_et);
        newPasswordEdit = (EditText)v.findViewById(R.id.new_password_et);
        okButton = (TextView)v.findViewById(R.id.ok_btn);

        indicateImage1 = (ImageView)v.findViewById(R.id.password_indicate_image1);
        indicateImage2 = (ImageView)v.findViewById(R.id.password_indicate_image2);
        indicateImage3 = (ImageView)v.findViewById(R.id.password_indicate_image3);
        passwordIndicateText = (TextView)v.findViewById(R.id.password_indicate_txt);

        newPasswordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                // Strong means at least 6 characters with a letter, a digit and a non-word
                // character; for example "abc12!" has all three.
                if (matchesRegex(str, "^(?=.{6,})(?=.*[a-zA-Z])(?=.*[0-9])(?=.*\\W).*$")) {
                    //高强度密码 六位以上，同时包含字母、数字和符号
                    passwordIndicateText.setText(getString(R.string.reg_password_strong));
                    setIndicatorBackgrounds(R.drawable.bg_round_password_strong,
                            R.drawable.bg_round_password_strong,
                            R.drawable.bg_round_password_strong);
                } else if (matchesRegex(str, "^(?=.{6,})(((?=.*[A-Z])(?=.*[a-z]))|((?=.*[A-Z])(?=.*[0-9]))|((?=.*[A-Z])(?=.*\\W))|((?=.*[0-9])(?=.*\\W))|((?=.*[a-z])(?=.*\\W))|((?=.*[a-z])(?=.*[0-9]))).*$")) {
                    //中等密码安全 6位以上
                    passwordIndicateText.setText(getString(R.string.reg_password_default));
                    setIndicatorBackgrounds(R.drawable.bg_round_password_middle,
                            R.drawable.bg_round_password_middle,
                            R.drawable.bg_round_gray);
                } else if (matchesRegex(str, "^([(0-9)(a-zA-Z)(\\W)]{0,})$")) {
                    //密码安全等级低
                    passwordIndicateText.setText(getString(R.string.reg_password_low));
                    setIndicatorBackgrounds(R.drawable.bg_round_gray,
                            R.drawable.bg_round_gray,
                            R.drawable.bg_round_gray);
                }
                // Runs after the strength checks so an empty field always ends with all indicators
                // hidden and no text, whatever branch ran above.
                if (StringUtils.isEmpty(str)){
                    indicateImage1.setVisibility(View.INVISIBLE);
                    indicateImage2.setVisibility(View.INVISIBLE);
                    indicateImage3.setVisibility(View.INVISIBLE);
                    passwordIndicateText.setText("");
                }
            }
        });


        setClickable(v,R.id.ok_btn,R.id.cannot_verify);
    }

    /**
     * Shows all three indicator images and sets each one's background in order, left to right.
     */
    private void setIndicatorBackgrounds(int d1,int d2,int d3){
        indicateImage1.setVisibility(View.VISIBLE);
        indicateImage2.setVisibility(View.VISIBLE);
        indicateImage3.setVisibility(View.VISIBLE);
        indicateImage1.setBackgroundDrawable(ContextCompat.getDrawable(this,d1));
        indicateImage2.setBackgroundDrawable(ContextCompat.getDrawable(this,d2));
        indicateImage3.setBackgroundDrawable(ContextCompat.getDrawable(this,d3));
    }

    /**
     * Starts the screen with no extras.
     */
    public static void launch(Activity activity){
        ActivityLauncher.start(activity,ModifyPasswordActivity.class, new Pair[0]);
    }

    /**
     * Shows the given toast and returns false when the string is empty.
     */
    private boolean checkNotEmpty(String str, int msgID){
        boolean rt=true;
        if(StringUtils.isEmpty(str)){
            ToastUtils.show(this,msgID);
            rt=false;
        }
        return rt;
    }

    /**
     * Compiles the pattern on every call. matches() requires the whole string to match, not just
     * part of it.
     */
    public static boolean matchesRegex(final String str, final String regex) {
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(str);
        boolean b = m.matches();
        return b;
    }

    /**
     * The checks run in order and stop at the first failure, so only one message is shown. The
     * length limits are inclusive: 6 and 18 pass, while 5 or 19 hide the meter and show the length
     * error instead of a toast.
     */
    private boolean validateInputs(){
        boolean rt = checkNotEmpty(currentPasswordEdit.getText().toString(), R.string.toast_current_password_error);
        if(rt)
            rt = checkNotEmpty(newPasswordEdit.getText().toString(),R.string.toast_new_password_error);
        if(rt){
            if(newPasswordEdit.getText().toString().length()<6||newPasswordEdit.getText().toString().length()>18){
                indicateImage1.setVisibility(View.GONE);
                indicateImage2.setVisibility(View.GONE);
                indicateImage3.setVisibility(View.GONE);
                rt=false;
                passwordIndicateText.setText(getString(R.string.reg_password_error));
            }
        }
        return rt;
    }

    @Override
    protected int resContentViewId() {
        return R.layout.activity_modify_password_layout;
    }

    @Override
    protected String titleName() {
        return getString(R.string.user_modify_password);
    }
}
