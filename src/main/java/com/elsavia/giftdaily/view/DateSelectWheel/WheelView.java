/*
 * Extends the shared wheel with a list of strings kept beside its ArrayWheelAdapter, so the new
 * index of a change event can be turned back into the row text for the select listener.
 */
package com.elsavia.giftdaily.view.DateSelectWheel;

import android.content.Context;
import android.util.AttributeSet;

import com.elsavia.giftdaily.view.wheel.WheelChangeListener;
import com.elsavia.giftdaily.view.wheel.adapter.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * A date wheel of strings: style 3 fills it with the years from 1970 to this year, style 4 with
 * the twelve months; otherwise its rows come from setWheelItemList. The select listener hears
 * every change of the current row.
 */
public class WheelView extends com.elsavia.giftdaily.view.wheel.WheelView {
    /**
     * Must stay the same list the adapter was built from, or the indices given to the listener no
     * longer line up; setWheelItemList replaces both together.
     */
    private List<String> items = new ArrayList<String>();
    private OnSelectListener selectListener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addChangingListener(new WheelChangeListener() {
            @Override
            public void onWheelChanged(com.elsavia.giftdaily.view.wheel.WheelView wheel, int oldValue, int newValue) {
                if (selectListener != null) {
                    // newValue indexes items, giving the row text of the newly current position.
                    selectListener.onSelect(newValue, items.get(newValue));
                }
            }
        });
    }

    public void setWheelStyle(int style) {
        List<String> list = new ArrayList<String>();
        if (style == 3) {
            int thisYear = Calendar.getInstance().get(Calendar.YEAR);
            // Years run in ascending order, so index 0 is 1970 and the last index is the current
            // year.
            for (int year = 1970; year <= thisYear; year++) {
                list.add(year + "年");
            }
        } else if (style == 4) {
            for (int month = 1; month <= 12; month++) {
                list.add(month + "月");
            }
        }
        // Any other style leaves the wheel empty.
        setWheelItemList(list);
    }

    public void setWheelItemList(List<String> list) {
        // null becomes an empty list, so getItemCount and the listener never see null.
        items = list != null ? list : new ArrayList<String>();
        setViewAdapter(new ArrayWheelAdapter<String>(getContext(), items));
    }

    public int getItemCount() {
        return items.size();
    }

    public void setOnSelectListener(OnSelectListener listener) {
        selectListener = listener;
    }

    public interface OnSelectListener {
        void onSelect(int index, String name);
    }
}
