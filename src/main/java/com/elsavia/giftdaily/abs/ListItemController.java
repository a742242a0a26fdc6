/*
 * Contract only; the three calls split a row's life, so a view made once by inflate can be cleared
 * by unbind and filled again by bind for many items.
 */
package com.elsavia.giftdaily.abs;

import android.content.Context;
import android.view.View;

/**
 * One row of an AbsAdapter: inflate makes the row view once, bind fills it with an item, and
 * unbind is called on a recycled view before it is bound to another item.
 */
public interface ListItemController<T> {

    public View inflate(Context context);

    public void bind(Context context, T item, View view);

    public void unbind(Context context, View view);
}
