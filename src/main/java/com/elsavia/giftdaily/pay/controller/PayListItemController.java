/*
 * Row controller for cart items on the pay list. inflate builds the row and keeps its flag image
 * and two text views, and bind fills in the product name and a formatted quantity. unbind, or
 * binding a null item, clears the row. The view fields are set only in inflate, so inflate must
 * run before bind or unbind.
 */
package com.elsavia.giftdaily.pay.controller;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.ListItemController;
import com.elsavia.giftdaily.cart.model.CartItem;

public class PayListItemController implements ListItemController<CartItem> {
	private ImageView iv_flag;
	private TextView tv_name, tv_count;

	@Override
	public void bind(Context context, CartItem cartItem, View position) {
		if (cartItem != null) {
			tv_name.setText(cartItem.productDetail.product.name);
			// The quantity is turned into a string, placed into the text_pay_list_count format and
			// parsed as HTML; for example, a quantity of 3 fills the placeholder with "3".
			tv_count.setText(Html.fromHtml(String.format(
					context.getString(R.string.text_pay_list_count),
					cartItem.quantity + "")));
		} else {
			resetWidget();
		}
	}

	@Override
	public View inflate(Context context) {
		View mView = LayoutInflater.from(context).inflate(
				R.layout.adapter_pay_list_item_layout, null, false);
		iv_flag = (ImageView) mView.findViewById(R.id.iv_flag);
		tv_name = (TextView) mView.findViewById(R.id.tv_name);
		tv_count = (TextView) mView.findViewById(R.id.tv_count);
		return mView;
	}

	@Override
	public void unbind(Context context, View position) {
		resetWidget();
	}

	private void resetWidget() {
		iv_flag.setVisibility(View.GONE);
		tv_name.setText("");
		tv_count.setText("");
	}
}
