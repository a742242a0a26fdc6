/*
 * Row controller for a list of strings. inflate creates the row view and keeps its tv_name, bind
 * shows the string there, and unbind or an empty string clears it. inflate must run before bind or
 * unbind.
 */
package com.elsavia.giftdaily.pay.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.bd.aide.lib.util.StringUtils;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.ListItemController;

public class PayResultListItemController implements ListItemController<String> {
	private TextView tv_name;

	@Override
	public void bind(Context context, String periodId, View position) {
		// A reused row bound to an empty value is cleared, so it does not keep its previous text.
		if (!StringUtils.isEmpty(periodId)) {
			tv_name.setText(periodId);
		} else {
			resetWidget();
		}
	}

	@Override
	public View inflate(Context context) {
		View mView = LayoutInflater.from(context).inflate(
				R.layout.adapter_pay_result_list_item_layout, null, false);
		tv_name = (TextView) mView.findViewById(R.id.tv_name);
		return mView;
	}

	@Override
	public void unbind(Context context, View position) {
		resetWidget();
	}

	private void resetWidget() {
		tv_name.setText("");
	}
}
