/*
 * A horizontally scrolling adapter view that keeps only the adapter items that fit in its width
 * and recycles views that scroll away. Touches go through dispatchTouchEvent into a
 * GestureDetector whose listener moves scrollPos on drags, starts the Scroller on flings, and maps
 * taps and long presses to adapter positions. Each change ends in requestLayout, and onLayout
 * turns the gap between lastScrollPos and scrollPos into a pixel shift dx, drops views past either
 * edge, fills gaps from the adapter and places the children from leftOffset. Separately,
 * onInterceptTouchEvent claims horizontal drags past the touch slop, and onTouchEvent reports
 * swipes longer than 40dp to an OnSlideListener.
 */
package com.elsavia.giftdaily.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import cn.bd.aide.lib.util.ScreenUtils;

import java.util.LinkedList;
import java.util.Queue;

public class HorizontalListView extends AdapterView<ListAdapter> {
    public boolean enabled;
    protected ListAdapter adapter;
    /**
     * Adapter position of the item just left of the first child, or -1 when the first child is
     * item 0, so the first shown position is always firstIndex + 1.
     */
    private int firstIndex;
    /**
     * Adapter position of the next item to add on the right, one past the last child's position.
     */
    private int rightIndex;
    /**
     * Scroll position in pixels that the next layout moves to; drags and the fling write it, and
     * onLayout clamps it to 0..maxScroll.
     */
    protected int scrollPos;
    /**
     * Scroll position applied by the last layout; a pass shifts children by lastScrollPos -
     * scrollPos, e.g. 100 - 130 = -30 moves them 30px left.
     */
    protected int lastScrollPos;
    /**
     * Largest allowed scroll position; it stays Integer.MAX_VALUE until the last adapter item has
     * been added, so scrolling right has no bound before that.
     */
    private int maxScroll;
    /**
     * Left x of the first child; grows by a child's width when that child is dropped on the left
     * and shrinks when one is added there.
     */
    private int leftOffset;
    protected Scroller scroller;
    private GestureDetector gestureDetector;
    /**
     * Views removed at either edge, handed back to the adapter as convertView when new items are
     * added.
     */
    private Queue<View> recycler;
    private OnItemSelectedListener onItemSelectedListener;
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;
    /**
     * Set by the data observer and read in onLayout, which then rebuilds the children but keeps
     * the last scroll position.
     */
    private boolean dataChanged;
    private boolean isDragging;
    /**
     * X of the last ACTION_DOWN seen by onInterceptTouchEvent, reused by onTouchEvent to measure a
     * swipe.
     */
    private float downX;
    private OnSlideListener slideListener;

    private DataSetObserver dataObserver;

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.enabled = true;
        this.dataChanged = false;
        this.firstIndex = -1;
        this.rightIndex = 0;
        this.maxScroll = Integer.MAX_VALUE;
        this.leftOffset = 0;
        this.recycler = new LinkedList<View>();
        // onChanged rebuilds the children at the next layout while keeping the scroll position;
        // onInvalidated returns everything to the start at once.
        this.dataObserver = new DataSetObserver() {
            public void onChanged() {
                synchronized (HorizontalListView.this) {
                    HorizontalListView.this.dataChanged = true;
                }
                HorizontalListView.this.invalidate();
                HorizontalListView.this.requestLayout();
            }

            public void onInvalidated() {
                HorizontalListView.this.resetLayout();
                HorizontalListView.this.invalidate();
                HorizontalListView.this.requestLayout();
            }
        };
        // Must be assigned before reset() below, which builds the GestureDetector from this
        // listener.
        this.gestureListener = new GestureDetector.SimpleOnGestureListener() {
            // Compares raw screen coordinates with the child's on-screen rectangle, so the test
            // holds whatever the child's offset inside this view.
            private boolean isInsideView(MotionEvent e, View view) {
                Rect bounds = new Rect();
                int[] location = {0, 0};
                view.getLocationOnScreen(location);
                bounds.set(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
                return bounds.contains((int) e.getRawX(), (int) e.getRawY());
            }

            public boolean onDown(MotionEvent e) {
                return HorizontalListView.this.handleDown(e);
            }

            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return HorizontalListView.this.handleFling(e1, e2, velocityX, velocityY);
            }

            // distanceX is the previous x minus the current x, so moving the finger left gives a
            // positive value and raises scrollPos.
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                synchronized (HorizontalListView.this) {
                    HorizontalListView.this.scrollPos += (int) distanceX;
                }
                HorizontalListView.this.requestLayout();

                return true;
            }

            // Child i sits at adapter position firstIndex + 1 + i; e.g. with firstIndex 3 the
            // child at i 2 is item 6. Only the first child under the touch is reported.
            public void onLongPress(MotionEvent e) {
                int childCount = HorizontalListView.this.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View child = HorizontalListView.this.getChildAt(i);
                    boolean bConfirmedInside = isInsideView(e, child);
                    if (!bConfirmedInside) {
                        continue;
                    }
                    if (onItemLongClickListener != null) {
                        onItemLongClickListener.onItemLongClick(HorizontalListView.this, child, firstIndex + 1 + i, HorizontalListView.this.adapter.getItemId(i + (firstIndex + 1)));
                    }
                    break;
                }
            }

            // Both the click and the selected listener get the same child and position; the tap
            // counts as handled even when no child was hit.
            public boolean onSingleTapConfirmed(MotionEvent e) {
                for (int i = 0; i < HorizontalListView.this.getChildCount(); i++) {
                    View child = HorizontalListView.this.getChildAt(i);
                    boolean bConfirmedInside = isInsideView(e, child);
                    if (!bConfirmedInside) {
                        continue;
                    }
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(HorizontalListView.this, child, firstIndex + 1 + i, HorizontalListView.this.adapter.getItemId(firstIndex + 1 + i));
                    }
                    if (onItemSelectedListener != null) {
                        onItemSelectedListener.onItemSelected(HorizontalListView.this, child, firstIndex + 1 + i, HorizontalListView.this.adapter.getItemId(firstIndex + 1 + i));
                    }
                    break;
                }

                return true;
            }
        };

        reset();
    }

    /**
     * Returns all scroll and index state to the start and makes a new Scroller, which drops any
     * running fling; children stay attached, so callers remove them.
     */
    private synchronized void reset() {
        this.firstIndex = -1;
        this.rightIndex = 0;
        this.leftOffset = 0;
        this.lastScrollPos = 0;
        this.scrollPos = 0;
        this.maxScroll = Integer.MAX_VALUE;
        this.scroller = new Scroller(getContext());
        this.gestureDetector = new GestureDetector(getContext(), this.gestureListener);
    }

    /**
     * Fills the right side from the last child's right edge, then the left side from the first
     * child's left edge; with no children both start at 0.
     */
    private void fillViews(int dx) {
        View rightView = getChildAt(getChildCount() - 1);
        int right = rightView != null ? rightView.getRight() : 0;
        fillRight(right, dx);
        View leftView = getChildAt(0);
        int left = leftView != null ? leftView.getLeft() : 0;
        fillLeft(left, dx);
    }

    /**
     * Adds items while the shifted right edge is inside the width. When the last item is added,
     * maxScroll becomes the scroll at which its right edge meets the view's right edge:
     * lastScrollPos 0, edge 1500, width 1080 gives 420; when every item fits it is clamped to 0.
     */
    private void fillRight(int rightEdge, int dx) {
        while ((rightEdge + dx < getWidth()) && (this.rightIndex < this.adapter.getCount())) {
            View child = this.adapter.getView(this.rightIndex, this.recycler.poll(), this);
            this.addChildView(child, -1);
            rightEdge += child.getMeasuredWidth();

            if (this.rightIndex == (this.adapter.getCount() - 1)) {
                this.maxScroll = (this.lastScrollPos + rightEdge) - getWidth();
            }

            if (this.maxScroll < 0) {
                this.maxScroll = 0;
            }

            this.rightIndex++;
        }
    }

    /**
     * Children without params get MATCH_PARENT and are measured at most this view's size;
     * positionChildren lays them out later.
     */
    private void addChildView(View child, int pos) {
        ViewGroup.LayoutParams params = child.getLayoutParams();

        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        // addViewInLayout adds the child without requesting another layout, which matters because
        // this runs inside onLayout.
        this.addViewInLayout(child, pos, params, true);
        int w = MeasureSpec.makeMeasureSpec(this.getWidth(), MeasureSpec.AT_MOST);
        int h = MeasureSpec.makeMeasureSpec(this.getHeight(), MeasureSpec.AT_MOST);
        child.measure(w, h);
    }

    private synchronized void resetLayout() {
        this.reset();
        this.removeAllViewsInLayout();
        this.requestLayout();
    }

    /**
     * Drops children whose shifted right edge is at or left of 0, advancing firstIndex and
     * leftOffset, then children whose shifted left edge is at or past the width, stepping
     * rightIndex back; each goes to the recycler.
     */
    private void removeOffscreenViews(int dx) {
        View child = this.getChildAt(0);

        while (child != null && (child.getRight() + dx) <= 0) {
            this.leftOffset += child.getMeasuredWidth();
            this.recycler.offer(child);
            this.removeViewInLayout(child);
            this.firstIndex++;
            child = this.getChildAt(0);
        }

        child = this.getChildAt(this.getChildCount() - 1);
        while (child != null && (child.getLeft() + dx) >= this.getWidth()) {
            this.recycler.offer(child);
            this.removeViewInLayout(child);
            this.rightIndex--;
            child = this.getChildAt(this.getChildCount() - 1);
        }
    }

    /**
     * Prepends items from firstIndex down to 0 while the shifted left edge is right of 0; each
     * moves leftOffset left by its width so positionChildren places it before the old first child.
     */
    private void fillLeft(int leftEdge, int dx) {
        while ((leftEdge + dx) > 0 && this.firstIndex >= 0) {
            View child = this.adapter.getView(this.firstIndex, this.recycler.poll(), this);
            this.addChildView(child, 0);
            leftEdge -= child.getMeasuredWidth();
            this.firstIndex--;
            this.leftOffset -= child.getMeasuredWidth();
        }
    }

    /**
     * Applies dx to leftOffset, then places children left to right at top 0 with their measured
     * size, each step also adding the child's right padding.
     */
    private void positionChildren(int dx) {
        int childCount = this.getChildCount();

        if (childCount > 0) {
            this.leftOffset += dx;
            int left = this.leftOffset;

            for (int i = 0; i < childCount; i++) {
                View child = this.getChildAt(i);
                int width = child.getMeasuredWidth();
                int height = child.getMeasuredHeight();
                child.layout(left, 0, left + width, height);
                left += width + child.getPaddingRight();
            }
        }
    }

    /**
     * Stops a running fling so a new touch holds the list where it is.
     */
    protected boolean handleDown(MotionEvent e) {
        this.scroller.forceFinished(true);
        return true;
    }

    /**
     * The fling runs from scrollPos with x bounded by 0 and maxScroll; velocity is negated because
     * a leftward fling must raise scrollPos. onLayout reads the scroller's position.
     */
    protected boolean handleFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        synchronized (this) {
            this.scroller.fling(this.scrollPos, 0, (int) (-velocityX), 0, 0, this.maxScroll, 0, 0);
        }
        this.requestLayout();
        return true;
    }

    /**
     * The detector sees every event, even ones a child consumed, so scrolling and taps work over
     * clickable children.
     */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = super.dispatchTouchEvent(ev);
        handled |= this.gestureDetector.onTouchEvent(ev);
        return handled;
    }

    public ListAdapter getAdapter() {
        return this.adapter;
    }

    public View getSelectedView() {
        return null;
    }

    public OnSlideListener getmSetOnSlideListener() {
        return slideListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                isDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                isDragging = Math.abs(downX - ev.getX()) >= ViewConfiguration.get(getContext()).getScaledTouchSlop();
                break;
            case MotionEvent.ACTION_UP:
                isDragging = false;
                break;
        }

        return isDragging;
    }

    /**
     * Also runs once per frame while a fling lasts, through the requestLayout posted at the end.
     */
    protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (this.adapter == null) {
            return;
        }

        // After reset lastScrollPos is 0, so dx becomes minus the old position: with 300, items
        // are filled from item 0 until the right edge passes 300 plus the width, and the first is
        // placed at x -300.
        if (this.dataChanged) {
            int oldCurrentX = this.lastScrollPos;
            this.reset();
            this.removeAllViewsInLayout();
            this.scrollPos = oldCurrentX;
            this.dataChanged = false;
        }

        if (this.scroller.computeScrollOffset()) {// 滚动动画未结束
            this.scrollPos = this.scroller.getCurrX();
        }

        if (this.scrollPos <= 0) {// 滚到左边界，强制结束动画
            this.scrollPos = 0;
            this.scroller.forceFinished(true);
        }

        if (this.scrollPos >= this.maxScroll) {// 滚到右边界，强制结束动画
            this.scrollPos = this.maxScroll;
            this.scroller.forceFinished(true);
        }

        int dx = this.lastScrollPos - this.scrollPos;
        // Removing before filling lets views dropped in this pass be reused by the fill.
        this.removeOffscreenViews(dx);
        this.fillViews(dx);
        this.positionChildren(dx);
        this.lastScrollPos = this.scrollPos;

        if (!this.scroller.isFinished()) {
            this.post(new Runnable() {
                // 动画未结束，更新
                public void run() {
                    HorizontalListView.this.requestLayout();
                }
            });
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Claiming ACTION_DOWN keeps the rest of the gesture coming here. On ACTION_UP, travel of
        // more than 40dp to the left calls onSlideRight and more than 40dp to the right calls
        // onSlideLeft.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_UP:
                touchEndX = event.getX();
                if (downX - touchEndX > ScreenUtils.dpToPx(getContext(), 40.f) && slideListener != null)
                    slideListener.onSlideRight();
                if (downX - touchEndX < -ScreenUtils.dpToPx(getContext(), 40.f) && slideListener != null)
                    slideListener.onSlideLeft();
                break;
        }
        return super.onTouchEvent(event);
    }

    public void setAdapter(ListAdapter adapter1) {
        if (this.adapter != null) {
            // The observer moves from the old adapter to the new one, so changes in the old
            // adapter no longer trigger layouts.
            this.adapter.unregisterDataSetObserver(this.dataObserver);
        }

        this.adapter = adapter1;
        this.adapter.registerDataSetObserver(this.dataObserver);
        this.resetLayout();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.onItemLongClickListener = listener;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    public void setSelection(int position) {
    }

    float touchStartX = 0, touchEndX = 0;

    public void setmSetOnSlideListener(OnSlideListener mSetOnSlideListener) {
        this.slideListener = mSetOnSlideListener;
    }

    /**
     * Swipe callbacks raised from onTouchEvent.
     */
    public interface OnSlideListener {
        void onSlideRight();

        void onSlideLeft();
    }

    private GestureDetector.OnGestureListener gestureListener;
}
