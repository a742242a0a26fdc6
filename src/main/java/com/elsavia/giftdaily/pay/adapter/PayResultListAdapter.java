/*
 * Adapter over a list of strings; onNewController returns a fresh PayResultListItemController for
 * each row.
 */
package com.elsavia.giftdaily.pay.adapter;

import android.content.Context;

import com.elsavia.giftdaily.abs.AbsAdapter;
import com.elsavia.giftdaily.abs.ListItemController;
import com.elsavia.giftdaily.pay.controller.PayResultListItemController;

import java.util.List;

public class PayResultListAdapter extends AbsAdapter<String> {
	public PayResultListAdapter(Context context, List<String> data) {
		super(context, data);
	}

	@Override
	public ListItemController<String> onNewController() {
		return new PayResultListItemController();
	}
}
