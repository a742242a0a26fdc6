/*
 * Grid that never scrolls by itself and measures tall enough to show every item, for use inside a
 * scrolling parent.
 */
package com.elsavia.giftdaily.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * 解决scrollview嵌套gridview问题
 */
public class MaintenGridView extends GridView {

    public MaintenGridView(Context context) {
        super(context);
    }

    public MaintenGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaintenGridView(Context context, AttributeSet attrs,
                           int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Move events are reported as consumed without reaching the grid, so dragging never
        // scrolls it; down and up events still pass through, so item taps keep working.
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Set the height
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MAX_VALUE >> 2 is 536870911, a size that fits in a measure spec's size bits; with
        // AT_MOST the grid sizes itself to the full height of all its rows.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
