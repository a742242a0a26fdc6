/*
 * Shows a dialog that takes a phone number and sends a GameRunRequest for the game set with
 * setGameId. On success it shows a toast, notifies the RefreshListener with true, and closes. On
 * error it shows the server's error text when there is any, and closes as well. A number equal to
 * the logged-in account's mobile is sent as null without format checking. Other numbers must pass
 * PhoneUtils.isValidPhone, and an empty or invalid entry only shows a toast and keeps the dialog
 * open.
 */
package com.elsavia.giftdaily.game.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.bd.aide.lib.util.StringUtils;
import cn.bd.aide.lib.util.ToastUtils;

import com.elsavia.giftdaily.ApiHelper;
import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsAutoDialog;
import com.elsavia.giftdaily.abs.AbsResponse;
import com.elsavia.giftdaily.account.AccountManager;
import com.elsavia.giftdaily.common.gamerun.GameRunRequest;
import com.elsavia.giftdaily.net.ErrorCode;
import com.elsavia.giftdaily.net.ResponseCallback;
import com.elsavia.giftdaily.net.ServerResponse;
import com.elsavia.giftdaily.utils.PhoneUtils;

public class GameRefreshable extends AbsAutoDialog{
    private EditText phoneEdit;
    /**
     * The game id stays 0 unless setGameId is called before the user confirms.
     */
    private long gameId;
    private boolean cancelable;
    private String title;
    private RefreshListener refreshListener;

    /**
     * 下单弹出框
     * @param context
     * @param title
     * @param cancelable
     */
    public GameRefreshable(Context context,String title,boolean cancelable) {
        super(context,R.style.transparent_dialog_style);
        this.title = title;
        this.cancelable = cancelable;
        show();
    }

    private void submit() {
        String phone = phoneEdit.getText().toString().trim();
        // Input is trimmed, so whitespace alone is rejected with the same toast as an invalid
        // number.
        if (StringUtils.isEmpty(phone)) {//手机号为空
            ToastUtils.show(getContext(),getContext().getString(R.string.address_error_phone));
            return;
        }
        if (AccountManager.getInstance().getAccountToken() != null
                && phone.equals(AccountManager.getInstance().getAccountToken().mobile)) {//不必验证
            // When the entered number is the account's own mobile, the request is sent with a null
            // phone rather than the number.
            requestGameRun(null);
        }else {
            if (PhoneUtils.isValidPhone(phone)) {//有效手机号
                requestGameRun(phone);
            }else {//无效的手机号
                ToastUtils.show(getContext(),getContext().getString(R.string.address_error_phone));
                return;
            }
        }
    }

    private void requestGameRun(String phone){
        // The dialog stays open while the request runs; the callbacks below close it.
        ApiHelper.request(getContext(), GameRunRequest.create(phone, gameId),new ResponseCallback<AbsResponse>() {

            @Override
            public void onSuccess(AbsResponse result, ServerResponse originResponse) {
                ToastUtils.show(getContext(),getContext().getString(R.string.clock_phone_visa_success));
                // The listener is optional, and on success it always receives true.
                if(refreshListener!=null){
                    refreshListener.onRefresh(true);
                }
                dismiss();
            }

            @Override
            public void onError(AbsResponse response, ServerResponse originResponse, ErrorCode errorCode) {
                super.onError(response, originResponse, errorCode);
                // The server's error message is shown only when it is not empty; either way the
                // dialog is closed next.
                if(!StringUtils.isEmpty(response.error))
                ToastUtils.show(getContext(),response.error);
                dismiss();
            }
        });
    }

    public void setGameId(long gameId) {
        this.gameId = gameId;
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public interface  RefreshListener {
        void onRefresh(boolean isRefresh);
    }

    @Override
    public void onBackPressed() {
        if (cancelable) {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.yes:
                // Unlike the order dialog, the confirm button does not close the dialog here; it
                // closes only after the request finishes or when input is rejected.
                submit();
                break;
            case R.id.no:
                dismiss();
                break;
            default:break;
        }

    }

    @Override
    protected View onInflateView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_clock_sms_order_layout, null);
    }

    @Override
    protected void onInitView(View view) {
        super.onInitView(view);
        TextView titleView = (TextView) view.findViewById(R.id.title_dialog);
        phoneEdit = (EditText) view.findViewById(R.id.phone_num_et);
        // Only the account's mobile is used to prefill the field; no stored edited number is
        // consulted.
        if (AccountManager.getInstance().getAccountToken() != null) {
            phoneEdit.setText(AccountManager.getInstance().getAccountToken().mobile);
        }
        titleView.setText(title);

        setClickable(view, R.id.yes, R.id.no);
    }
}
