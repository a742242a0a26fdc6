/*
 * List item controller for home topic rows: inflate creates a HomeTopicItemLayout, and bind casts
 * the item to RecommendResponse and passes it to bindTopicItem, whose body is empty.
 */
package com.elsavia.giftdaily.gift.controller;

import android.content.Context;
import android.view.View;

import com.elsavia.giftdaily.abs.ListItemController;
import com.elsavia.giftdaily.home.response.RecommendResponse;

public class HomeTopicItemController implements ListItemController {

    /**
     * Replaced on each inflate, so it refers to the latest layout created.
     */
    public HomeTopicItemLayout layout;

    @Override
    public View inflate(Context context) {
        layout = new HomeTopicItemLayout (context);
        return layout;
    }

    @Override
    public void bind(Context context, Object o, View view) {
        bindTopicItem(context, (RecommendResponse) o, view);
    }

    @Override
    public void unbind(Context context, View view) {

    }

    public void bindTopicItem (Context context, RecommendResponse response, View view) {
    }
}
