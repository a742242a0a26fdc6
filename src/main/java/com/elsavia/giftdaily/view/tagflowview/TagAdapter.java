/*
 * Holds the tag items and a single change listener. notifyDataChanged forwards to that listener,
 * which TagFlowLayout installs through the package-private setter, and does nothing before a
 * layout is attached.
 */
package com.elsavia.giftdaily.view.tagflowview;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Gives TagFlowLayout one view per item. notifyDataChanged makes the layout rebuild its tags.
 */
public abstract class TagAdapter<T> {
    protected List<T> items;
    private OnDataChangedListener onDataChangedListener;

    public TagAdapter(List<T> datas) {
        // A null list becomes an empty one; a given list is kept by reference, so changes to it
        // show after notifyDataChanged.
        items = datas != null ? datas : new ArrayList<T>();
    }

    public int getCount() {
        return items.size();
    }

    public T getItem(int position) {
        return items.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    public void notifyDataChanged() {
        if (onDataChangedListener != null) {
            onDataChangedListener.onChanged();
        }
    }

    void setOnDataChangedListener(OnDataChangedListener listener) {
        onDataChangedListener = listener;
    }

    interface OnDataChangedListener {
        void onChanged();
    }
}
