/*
 * Base for one header section of the gift detail list: it holds the activity and an inflater made
 * from it, and bindData stores the data, hands it to the subclass's addHeader and returns true.
 */
package com.elsavia.giftdaily.gift.view.GiftHeader;

import android.view.LayoutInflater;
import android.widget.ListView;

import com.elsavia.giftdaily.gift.GiftDetailActivity;

public abstract class GiftHeaderSection <T> {
    protected LayoutInflater inflater;
    protected GiftDetailActivity activity;
    protected T data;

    public GiftHeaderSection(GiftDetailActivity activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
    }

    public boolean bindData(T data, ListView listView) {
        this.data = data;
        addHeader(data, listView);
        return true;
    }

    protected abstract void addHeader(T data, ListView listView);
}
