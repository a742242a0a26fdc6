/*
 * Backs the list-based WheelView. In loop mode it reports Integer.MAX_VALUE rows and maps each row
 * to an entry by position modulo the list size, so the list seems endless. Otherwise rows match
 * entries one to one.
 */
package com.elsavia.giftdaily.view.verticalrollingview.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows plain strings, one row each. When looping, the rows repeat the list over and over.
 */
public class SimpleWheelAdapter extends BaseAdapter {
    private final Context context;
    private List<String> data = new ArrayList<String>();
    private boolean loop;

    public SimpleWheelAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<String> data) {
        // Null becomes an empty list; a given list is kept by reference.
        this.data = data != null ? data : new ArrayList<String>();
        notifyDataSetChanged();
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // An empty list never loops, so the count is 0 rather than MAX_VALUE.
        return loop && !data.isEmpty() ? Integer.MAX_VALUE : data.size();
    }

    @Override
    public String getItem(int position) {
        // Row 7 of a three-entry list shows entry 7 % 3 = 1.
        return data.get(position % data.size());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is given; only new rows get 6dp padding, centred
        // single-line text and full width.
        TextView text = (TextView) convertView;
        if (text == null) {
            text = new TextView(context);
            int pad = (int) (6 * context.getResources().getDisplayMetrics().density);
            text.setPadding(pad, pad, pad, pad);
            text.setGravity(Gravity.CENTER);
            text.setSingleLine(true);
            text.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        text.setText(getItem(position));
        return text;
    }
}
