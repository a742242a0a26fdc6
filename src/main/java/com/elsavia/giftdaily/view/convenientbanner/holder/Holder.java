/*
 * The banner calls createView, then updateView, on each new holder, so a holder may keep its view
 * between the two calls.
 */
package com.elsavia.giftdaily.view.convenientbanner.holder;

import android.content.Context;
import android.view.View;

/**
 * One banner page: createView builds the page's view once, updateView fills it with the item at
 * position.
 */
public interface Holder<T> {
    View createView(Context context);

    void updateView(Context context, int position, T data);
}
