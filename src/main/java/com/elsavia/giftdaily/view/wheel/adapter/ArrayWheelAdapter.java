/*
 * Gives a wheel the text of each item. Each item shows its NamedModel name, or else
 * String.valueOf. indexOf searches those same texts, so a match is by shown text, never by item
 * identity.
 */
package com.elsavia.giftdaily.view.wheel.adapter;

import android.content.Context;

import com.elsavia.giftdaily.address.model.NamedModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of a wheel: a list shown by name (NamedModel) or else by toString.
 */
public class ArrayWheelAdapter<T> {
    private final Context context;
    private final List<T> items;

    public ArrayWheelAdapter(Context context, List<T> items) {
        this.context = context;
        // A null list becomes an empty one, so getItemsCount gives 0 and the loop in indexOf runs
        // zero times instead of failing.
        this.items = items != null ? items : new ArrayList<T>();
    }

    public int getItemsCount() {
        return items.size();
    }

    public String getItemText(int index) {
        T item = items.get(index);
        if (item instanceof NamedModel) {
            return ((NamedModel) item).getName();
        }
        // A null item becomes the text "null", so indexOf("null") finds it.
        return String.valueOf(item);
    }

    /**
     * Index of the first item shown as name, or 0 when none is.
     */
    public int indexOf(String name) {
        for (int i = 0; i < items.size(); i++) {
            if (getItemText(i).equals(name)) {
                return i;
            }
        }
        // Having no match gives the same 0 as a match on the first item, so callers cannot tell
        // the two apart.
        return 0;
    }
}
