/*
 * Shows a dialog that collects a phone number for an order and reports the outcome through
 * OrderCallback. The field is prefilled from a stored edited number, or else from the logged-in
 * account's mobile. Confirming checks the number: the account's own mobile skips format
 * validation, and any other number must pass PhoneUtils.isValidPhone. Declining reports a null
 * phone. The back key closes the dialog only when the dialog was created as cancelable.
 */
package com.elsavia.giftdaily.game.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.bd.aide.lib.util.StringUtils;
import cn.bd.aide.lib.util.ToastUtils;

import com.elsavia.giftdaily.AppConfig;
import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsAutoDialog;
import com.elsavia.giftdaily.account.AccountManager;
import com.elsavia.giftdaily.utils.PhoneUtils;

public class GameOrderDialog extends AbsAutoDialog {
    private EditText phoneEdit;
    private boolean cancelable;
    private OrderCallback callback;
    private String title;

    /**
     * 下单弹出框
     * @param context
     * @param title
     * @param cancelable
     */
    public GameOrderDialog(Context context,String title,boolean cancelable) {
        // The title and cancelable flag are set before show(), so they are already in place when
        // the dialog appears.
        super(context,R.style.transparent_dialog_style);
        this.title = title;
        this.cancelable = cancelable;
        show();
    }

    private void confirmWithoutPhone() {
        // A null phone tells the callback the user chose not to give a number.
        notifyCallback(null);
    }

    private void submitPhone() {
        String phone = phoneEdit.getText().toString().trim();
        // Input is trimmed first, so a field holding only spaces counts as empty.
        if (StringUtils.isEmpty(phone)) {//手机号为空
            ToastUtils.show(getContext(),getContext().getString(R.string.address_error_phone));
            return;
        }
        // A number equal to the logged-in account's mobile is accepted without the format check;
        // any other number must pass isValidPhone.
        if (AccountManager.getInstance().getAccountToken() != null
                && phone.equals(AccountManager.getInstance().getAccountToken().mobile)) {//不必验证
            notifyCallback(phone);
        }else {
            if (PhoneUtils.isValidPhone(phone)) {//有效手机号
                notifyCallback(phone);
            }else {//无效的手机号
                ToastUtils.show(getContext(),getContext().getString(R.string.address_error_phone));
                return;
            }
        }
    }

    public void setCallback(OrderCallback callback) {
        this.callback = callback;
    }
    private void notifyCallback(String phone) {
        // The callback is optional and is normally set after the constructor has already shown the
        // dialog, so a null callback is skipped.
        if (callback != null) {
            callback.onConfirm(phone);
        }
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
                dismiss();
                submitPhone();
                break;
            case R.id.no:
                dismiss();
                confirmWithoutPhone();
                break;
            default:break;
        }

    }

    @Override
    protected View onInflateView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_game_order_layout, null);
    }

    @Override
    protected void onInitView(View view) {
        super.onInitView(view);
        TextView titleView = (TextView) view.findViewById(R.id.title_dialog);
        phoneEdit = (EditText) view.findViewById(R.id.phone_num_et);
        // A number the user edited earlier, stored under mobile_edit_by_user, takes precedence
        // over the account's mobile.
        if (!StringUtils.isEmpty((String) AppConfig.get("mobile_edit_by_user", ""))) {
            phoneEdit.setText((String)AppConfig.get("mobile_edit_by_user", ""));
        }else if (AccountManager.getInstance().getAccountToken() != null) {
            phoneEdit.setText(AccountManager.getInstance().getAccountToken().mobile);
        }
        titleView.setText(title);

        setClickable(view, R.id.yes, R.id.no);
    }

    /**
     * 下单回调
     */
    public interface OrderCallback {
        void onConfirm(String phone);
    }
}
