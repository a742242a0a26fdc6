/*
 * Intercepts vertical drags once they pass the touch slop, asks the listener whether the layout
 * may move that way, and then turns each finger move into a scrollTo that is clamped to
 * 0..maxScrollDistance and reported. onMeasure gives the children the extra height so the space
 * scrolled into view is filled. setOnScrollListener must be called for dragging to start at all,
 * since interception checks it.
 */
package com.elsavia.giftdaily.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * A vertical LinearLayout that scrolls itself by up to maxScrollDistance pixels: a header on top
 * slides away and the content below grows to fill the space. Whether a drag moves the layout or
 * goes on to its children is asked of the OnScrollListener (canScrollUp/canScrollDown), and each
 * move is reported to it.
 */
public class ScrollableLinearLayout extends LinearLayout {
    private int maxScrollDistance;
    private OnScrollListener onScrollListener;
    /**
     * Minimum finger travel, in pixels for this device, before a move counts as a drag.
     */
    private final int touchSlop;
    /**
     * Where the current gesture went down; the slop test measures from here, not from the last
     * move.
     */
    private float downY;
    private float lastY;
    private boolean dragging;

    public ScrollableLinearLayout(Context context) {
        this(context, null);
    }

    public ScrollableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMaxScrollDistance(int distance) {
        maxScrollDistance = distance;
        requestLayout();
    }

    public int getMaxScrollDistance() {
        return maxScrollDistance;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        onScrollListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The children are laid out over the own height plus the scroll distance, so that a weighted
        // child still fills the screen when the header has scrolled away.
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (maxScrollDistance > 0 && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            // E.g. height 1000 and distance 200: the children are measured against exactly 1200,
            // then this view reports 1000.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height + maxScrollDistance, MeasureSpec.EXACTLY));
            setMeasuredDimension(getMeasuredWidth(), height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                // Each new gesture starts undecided, so the children get the touch until a drag is
                // claimed.
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (Math.abs(dy) > touchSlop && onScrollListener != null) {
                    // Finger moving up scrolls the layout down, and the other way round.
                    dragging = dy < 0 ? onScrollListener.canScrollDown() : onScrollListener.canScrollUp();
                    // Resets the reference point so the first scroll step leaves out the slop
                    // distance.
                    lastY = ev.getY();
                }
                break;
            default:
                break;
        }
        // Once true, the rest of the gesture goes to onTouchEvent instead of the children.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                // Claims the gesture when no child took the down event, so later moves arrive
                // here.
                return true;
            case MotionEvent.ACTION_MOVE:
                // A finger moving up gives a positive delta: e.g. going from 500 to 470 scrolls by
                // 30.
                int delta = (int) (lastY - ev.getY());
                lastY = ev.getY();
                scrollTo(0, getScrollY() + delta);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        // Clamped: with max 200, asking for 250 gives 200 and -10 gives 0; an unchanged position
        // sends no onScroll.
        y = Math.max(0, Math.min(y, maxScrollDistance));
        if (y != getScrollY()) {
            super.scrollTo(x, y);
            if (onScrollListener != null) {
                onScrollListener.onScroll(y);
            }
        }
    }

    public interface OnScrollListener {
        void onScroll(int scrollY);

        boolean canScrollUp();

        boolean canScrollDown();
    }

    /**
     * Implemented by the pages inside the layout: told the layout's scroll position, and asked
     * whether their own content is at its top (so the layout may scroll back down).
     */
    public interface ScrollCallback {
        void onScroll(int scrollY, boolean dispatched);

        boolean isAtTop();
    }
}
