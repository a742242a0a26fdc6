/*
 * Shows a dialog inflated from dialog_pay_verify_layout as soon as it is constructed, because the
 * constructor itself calls show. The cancel and action views both get click handling, and onClick
 * dismisses the dialog only for cancel.
 */
package com.elsavia.giftdaily.gift.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsDialog;

/**
 * @Description:支付重新验证dialog
 */
public class GiftPayVerifyDialog extends AbsDialog {

	public GiftPayVerifyDialog(Context cx) {
		super(cx, R.style.transparent_dialog_style);
		this.show();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.dialog_cancel:
			this.dismiss();
			break;
		default:
			break;
		}
	}

	@Override
	protected View onInflateView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.dialog_pay_verify_layout, null);
	}

	@Override
	protected void onInitView(View contentView) {
		setClickable(contentView, R.id.dialog_cancel, R.id.action);
	}
}
