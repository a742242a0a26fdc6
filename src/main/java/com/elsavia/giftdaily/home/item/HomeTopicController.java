/*
 * Supplies home recommendation rows: inflate builds the row and keeps its GameVideoEvaluatLayout,
 * and bind casts the item to HomeTopicRespinse and gives it to that layout. bind depends on the
 * field set by inflate, so the two must be called in that order.
 */
package com.elsavia.giftdaily.home.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.ListItemController;
import com.elsavia.giftdaily.home.response.HomeTopicRespinse;
import com.elsavia.giftdaily.home.view.GameVideoEvaluatLayout;

public class HomeTopicController  implements ListItemController {

    GameVideoEvaluatLayout evaluateLayout;

    public void bindData(Context context, HomeTopicRespinse item, View view) {

        evaluateLayout.setData(item);
    }

    @Override
    public void bind(Context context, Object item, View view) {
        // Any item that is not a HomeTopicRespinse causes a ClassCastException here.
        bindData(context, (HomeTopicRespinse) item, view);
    }

    @Override
    public View inflate(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_home_recommend_layout, null);
        // This one view holds all the row's display work, and bindData only passes the data to it.
        evaluateLayout = (GameVideoEvaluatLayout) view.findViewById(R.id.item_ve);
        return view;
    }

    @Override
    public void unbind(Context context, View view) {

    }
}
