/*
 * Shows a button that requests a verification code from the server and then counts down, during
 * which it cannot be clicked. A click pulls the phone, code type and retry flag from the
 * CodeRequestProvider, and getVerificationCode validates them and sends the matching request. On
 * success getCodeCallback starts countdownRunnable on the handler, which calls updateCountdown
 * once a second until the button is restored. Clicks do nothing until a provider is set;
 * CodeCallback is optional and is told when the code is sent and when the countdown starts.
 */
package com.elsavia.giftdaily.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bd.aide.lib.util.StringUtils;
import cn.bd.aide.lib.util.ToastUtils;

import com.elsavia.giftdaily.ApiHelper;
import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.net.ErrorCode;
import com.elsavia.giftdaily.net.ResponseCallback;
import com.elsavia.giftdaily.net.ServerResponse;
import com.elsavia.giftdaily.login.action.LogoutAction;
import com.elsavia.giftdaily.login.action.MobileRequestAction;
import com.elsavia.giftdaily.login.response.GetRegisterMobileCodeRespone;
import com.elsavia.giftdaily.task.action.SignValidateAction;
import com.elsavia.giftdaily.utils.PhoneUtils;

public class VerifyCodeView extends LinearLayout {
    private TextView codeButton;
    /**
     * Kept for toasts and for creating the ProgressTip.
     */
    private Context context;
    private ProgressTip progressTip = null;
    /**
     * Seconds left; set to 120 on success and decremented by countdownRunnable.
     */
    private int countdownSeconds = 0;


    private CodeCallback callback;
    private CodeRequestProvider actionListener;
    private boolean forceRetry;
    private String phone;
    private int codeType;
    public static int codeCounter = 0;

    public interface CodeRequestProvider {
        public String getPhone();
        public int getCodeType();
        public boolean isForceRetry();
    }

    public interface CodeCallback{
        public void onCodeSent();
        public void onCountdownStart();
    }
    public VerifyCodeView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_vericode_layout, this, true);
        this.context = context;
    }

    public VerifyCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_vericode_layout, this, true);
        this.context = context;
    }

    /**
     * onSuccess runs even when the response carries an error text: the text is toasted and the
     * countdown still starts.
     */
    ResponseCallback<GetRegisterMobileCodeRespone> getCodeCallback = new ResponseCallback<GetRegisterMobileCodeRespone>() {

        @Override
        public void onSuccess(GetRegisterMobileCodeRespone responseData, ServerResponse rsp) {
            if (progressTip != null) {
                progressTip.dismiss();
            }
            if (!StringUtils.isEmpty(responseData.error)) {
                ToastUtils.show(getContext(), responseData.error);
            }

            if (progressTip != null) {
                progressTip.dismiss();
            }

            codeButton.setBackgroundResource(R.drawable.bg_round_gray);
            if (callback != null){
                callback.onCodeSent();
            }
            countdownSeconds = 120;
            // Removing any pending run first keeps a second success from starting a parallel
            // countdown that would tick twice a second.
            handler.removeCallbacks(countdownRunnable);
            handler.postDelayed(countdownRunnable,10);

            if (callback != null){
                callback.onCountdownStart();
            }
        }

        @Override
        public void onError(GetRegisterMobileCodeRespone t, ServerResponse rsp, ErrorCode errorCode) {
            if (progressTip != null) {
                progressTip.dismiss();
            }
            // Without a parsed response the message comes from the error code instead.
            if (t == null)
                ToastUtils.show(getContext(), errorCode.message);
            else
                ToastUtils.show(getContext(), t.error);
        }
    };

    /**
     * Only used to post countdownRunnable; it runs on the looper of the thread that creates the
     * view.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };

    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            updateCountdown(countdownSeconds);
            // Shows the current value, then post-decrements: from 120 the ticks show 120 down to
            // 0, then one more run with -1 restores the button again and stops, since -1 >= 0 is
            // false.
            if (countdownSeconds-- >= 0) {
                handler.postDelayed(countdownRunnable, 1000);
            }
        }
    };

    private void updateCountdown(int seconds) {
        // Zero or less restores the click listener and the default text and drops the gray
        // background set on success; a positive value removes the listener so no new request can
        // start mid-countdown.
        if (seconds <= 0) {
            codeButton.setOnClickListener(new GetCodeClickListener());
            codeButton.setText(R.string.reg_get_code_txt);
            codeButton.setBackground(null);
        } else {
            codeButton.setOnClickListener(null);
            String secondsString = String.valueOf(seconds);
            String secondsTxt = String.format(getResources().getString(R.string.reg_phone_count_down), secondsString);
            SpannableString spannableString = new SpannableString(secondsTxt);
            int countdownColor = getResources().getColor(R.color.white);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(countdownColor);
            // The white span covers the whole formatted text.
            spannableString.setSpan(colorSpan, 0, String.valueOf(secondsTxt).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            codeButton.setText(spannableString);
        }
    }

    /**
     * The empty check uses the argument while the format check reads the field;
     * getVerificationCode passes the field, so both see the same number.
     */
    private boolean checkPhoneValid(String phone,int promptId){
        boolean f = true;
        if (StringUtils.isEmpty(phone)) {
            ToastUtils.show(context, promptId);
            f = false;
        }else if (!PhoneUtils.isMobileNumber(this.phone)){
            ToastUtils.show(context,R.string.reg_phone_number_validate_error);
            f = false;
        }
        return f;
    }

    private void getVerificationCode() {
        // These code types are requested without checking the phone number
        if (codeType != 58012 && codeType != 2009 && codeType != 60061) {
            if (!checkPhoneValid(phone,R.string.reg_hint_phone_num)) {
                return;
            }
        }

        // The tip is created once and reused for later requests.
        if (progressTip == null) {
            progressTip = new ProgressTip(context);
        }
        progressTip.show();
        // Only positive types send a request; 2009 and 60061 use their own actions without the
        // phone, and every other type, 58012 included, goes through MobileRequestAction with the
        // phone and retry flag.
        if (codeType > 0) {
            if (codeType == 2009)
                ApiHelper.request(getContext(), SignValidateAction.newInstance(), getCodeCallback);
            else if (codeType == 60061) {
                ApiHelper.request(getContext(), LogoutAction.newInstance(), getCodeCallback);
            } else {
                ApiHelper.request(getContext(), MobileRequestAction.newInstance(codeType, phone, forceRetry), getCodeCallback);
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        codeButton = (TextView) findViewById(R.id.verify_code_btn);
        // The first click listener is set here; updateCountdown later removes it and sets a new
        // one.
        codeButton.setOnClickListener(new GetCodeClickListener());

    }

    public void setOnClickCallBack(CodeCallback callback){
        this.callback = callback;
    }

    public void setOnGetCodeActionListener(CodeRequestProvider provider){
        this.actionListener = provider;
    }

    private class GetCodeClickListener implements OnClickListener{


        @Override
        public void onClick(View v) {
            // Fields are refreshed from the provider on every click; with no provider the click
            // does nothing.
            if (actionListener !=null){
                phone = actionListener.getPhone();
                codeType = actionListener.getCodeType();
                forceRetry = actionListener.isForceRetry();
            }else{
                return;
            }
            getVerificationCode();
        }
    }
}
