/*
 * Contract only: inflate gets nothing but a Context and bind receives the view back, so an
 * implementation need hold no page view of its own.
 */
package com.elsavia.giftdaily.abs;

import android.content.Context;
import android.view.View;

/**
 * One page of an AbsPagerAdapter: inflate makes the page view, bind fills it with its item.
 */
public interface HeadItemController<T> {

    public View inflate(Context context);

    public void bind(Context context, T item, View view);
}
