/*
 * Supplies list rows for history specials: inflate builds the row layout and keeps its
 * HomeHistoryLayout, and bind casts the item to HomeSpecialInfo, turns on the attention display
 * and passes the data to that layout. inflate must run before bind, because bind uses the layout
 * field that inflate sets.
 */
package com.elsavia.giftdaily.home.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.ListItemController;
import com.elsavia.giftdaily.home.response.HomeSpecialInfo;
import com.elsavia.giftdaily.home.view.HomeHistoryLayout;

public class HomeHistorySpecialController implements ListItemController {

    HomeHistoryLayout historyLayout;

    public void bindData(Context context, HomeSpecialInfo item, View view) {
        historyLayout.showAttention();
        historyLayout.setData(item);
    }

    @Override
    public void bind(Context context, Object item, View view) {
        // Any item that is not a HomeSpecialInfo causes a ClassCastException here.
        bindData(context, (HomeSpecialInfo) item, view);
    }

    @Override
    public View inflate(Context context) {
        // The row is inflated with no parent, so the list supplies its layout parameters when it
        // attaches the row.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_history_special_item_layout, null);
        historyLayout = (HomeHistoryLayout) view.findViewById(R.id.history_layout);
        return view;
    }

    @Override
    public void unbind(Context context, View view) {

    }
}
