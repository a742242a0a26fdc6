/*
 * Draws the picker itself. onDraw paints adapter rows around currentItem, shifted by the pixels
 * dragged so far. onTouchEvent turns the drag into steps through setCurrentItem, which clamps the
 * index, notifies every WheelChangeListener and redraws. currentItem and dragged are shared state:
 * a gesture starts on ACTION_DOWN and ends with a snap on ACTION_UP or ACTION_CANCEL, which resets
 * dragged to zero.
 */
package com.elsavia.giftdaily.view.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.elsavia.giftdaily.view.wheel.adapter.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker: shows visibleItems rows of its adapter with the current item in the middle
 * row between two lines. Dragging moves the current item one row per row height dragged.
 */
public class WheelView extends View {
    private ArrayWheelAdapter<?> adapter;
    private int visibleItems = 5;
    private int currentItem;
    private final List<WheelChangeListener> changingListeners = new ArrayList<WheelChangeListener>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    /**
     * Fixed at 36dp at construction; measuring, drawing and drag steps all use it.
     */
    private final int rowHeight;
    private float lastY;
    /**
     * Pixels the finger has moved since the last step, positive downwards. It shifts every drawn
     * row and is reset at the start and end of each gesture.
     */
    private float dragged;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        rowHeight = (int) (36 * density);
        textPaint.setTextSize(16 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.LTGRAY);
        linePaint.setStrokeWidth(density);
    }

    public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
        this.adapter = adapter;
        // Clamps the kept index to the new adapter without notifying listeners. With an empty
        // adapter, min(i, -1) and then max(0, ...) gives 0.
        currentItem = Math.max(0, Math.min(currentItem, getItemsCount() - 1));
        invalidate();
    }

    public ArrayWheelAdapter<?> getViewAdapter() {
        return adapter;
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Moves to index (kept inside the items) and tells the listeners if it changed.
     */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        // With no items nothing changes and no listener is called.
        if (count == 0) {
            return;
        }
        index = Math.max(0, Math.min(index, count - 1));
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            // Notifies over a copy, so a listener may add listeners while it is being called.
            for (WheelChangeListener listener : new ArrayList<WheelChangeListener>(changingListeners)) {
                listener.onWheelChanged(this, old, currentItem);
            }
            invalidate();
        }
    }

    public void addChangingListener(WheelChangeListener listener) {
        changingListeners.add(listener);
    }

    protected int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Tall enough for visibleItems rows plus padding, within the parent's limit.
        int height = resolveSize(rowHeight * visibleItems + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        float x = getWidth() / 2f;
        canvas.drawLine(0, centerY - rowHeight / 2f, getWidth(), centerY - rowHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + rowHeight / 2f, getWidth(), centerY + rowHeight / 2f, linePaint);
        // Draws one extra row on each side so rows sliding in during a drag are already painted.
        // With 5 visible, rows currentItem-3 to currentItem+3 are drawn, skipping indexes outside
        // the items.
        int half = visibleItems / 2 + 1;
        // ascent is negative, so this puts the text's vertical middle on the centre line.
        float baseline = centerY - (textPaint.descent() + textPaint.ascent()) / 2;
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            if (i < 0 || i >= getItemsCount()) {
                continue;
            }
            float offset = (i - currentItem) * rowHeight + dragged;
            textPaint.setColor(i == currentItem ? Color.BLACK : Color.GRAY);
            canvas.drawText(adapter.getItemText(i), x, baseline + offset, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                dragged = 0;
                // Stops parents such as a scroll view from taking the vertical drag away.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                dragged += event.getY() - lastY;
                lastY = event.getY();
                // Each full row dragged down shows the item above, each row up the item below.
                while (dragged >= rowHeight && currentItem > 0) {
                    dragged -= rowHeight;
                    // Each step calls setCurrentItem, so a long drag notifies listeners once per
                    // row passed. At density 2 a row is 72 pixels: a 150-pixel drag down moves up
                    // two items and leaves dragged at 6.
                    setCurrentItem(currentItem - 1);
                }
                // At the first or last item these loops stop, so dragged can grow past a row and
                // the rows keep following the finger.
                while (dragged <= -rowHeight && currentItem < getItemsCount() - 1) {
                    dragged += rowHeight;
                    setCurrentItem(currentItem + 1);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Snaps one more item when the leftover is over half a row. A leftover of 40 out
                // of 72 pixels moves one item up if positive and one down if negative; smaller
                // leftovers spring back, and setCurrentItem clamps at the ends.
                if (Math.abs(dragged) > rowHeight / 2f) {
                    setCurrentItem(currentItem + (dragged > 0 ? -1 : 1));
                }
                dragged = 0;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
