/*
 * Wraps a ListView around a SimpleWheelAdapter. The loop flag lives here and is pushed into the
 * adapter whenever either one is set. setWheelData hands the strings to the adapter and, when
 * looping, jumps to a row near the middle. The touch flag gates all finger input, while scrolling
 * driven from code keeps working.
 */
package com.elsavia.giftdaily.view.verticalrollingview.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import com.elsavia.giftdaily.view.verticalrollingview.adapter.SimpleWheelAdapter;

import java.util.List;

/**
 * A list of rows that can be rolled, e.g. by smoothScrollBy, and that can repeat its rows without
 * end (setLoop) and ignore the finger (setWheelTouchAble(false)).
 */
public class WheelView extends ListView {
    public enum Skin {
        /** No background. */
        None,
        /** A light rounded rectangle behind the rows. */
        RoundRect
    }

    private SimpleWheelAdapter wheelAdapter;
    private boolean loop;
    private boolean touchAble = true;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDivider(null);
        setVerticalScrollBarEnabled(false);
    }

    public void setWheelAdapter(SimpleWheelAdapter adapter) {
        wheelAdapter = adapter;
        // Copies the loop flag into the new adapter, so setLoop may be called before or after
        // this.
        wheelAdapter.setLoop(loop);
        setAdapter(adapter);
    }

    public void setSkin(Skin skin) {
        if (skin == Skin.RoundRect) {
            GradientDrawable background = new GradientDrawable();
            background.setColor(Color.parseColor("#F5F5F5"));
            background.setCornerRadius(8 * getResources().getDisplayMetrics().density);
            setBackground(background);
        } else {
            setBackground(null);
        }
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
        if (wheelAdapter != null) {
            wheelAdapter.setLoop(loop);
        }
    }

    public void setWheelTouchAble(boolean touchAble) {
        this.touchAble = touchAble;
    }

    /**
     * Shows data; a looping wheel starts at a row showing the first entry far from either end.
     */
    public void setWheelData(List<String> data) {
        // setWheelAdapter must have been called first, since the adapter is used directly.
        wheelAdapter.setData(data);
        if (loop && data != null && !data.isEmpty()) {
            int middle = Integer.MAX_VALUE / 2;
            // Rounds the middle row down to a multiple of the list size so that it shows entry 0.
            // With 5 entries, 1073741823 % 5 = 3, giving row 1073741820.
            setSelection(middle - middle % data.size());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When touchAble is off, both touch hooks return false, so the list neither takes nor
        // handles the gesture.
        return touchAble && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return touchAble && super.onTouchEvent(ev);
    }
}
