/*
 * A ListView with a pull-down header that starts a refresh and a pull-up footer that starts
 * loading more, reported to the listener's onRefresh and onLoadMore. Touch moves resize the header
 * or the footer's bottom margin. On release, the list decides whether to refresh or load, then
 * animates the header or the margin back with a Scroller stepped in computeScroll. The list is its
 * own scroll listener: it starts a load when the last row comes into view and forwards each scroll
 * event to the caller's listener. Callers end each cycle with stopRefresh or stopLoadMore.
 */
package cn.bd.aide.lib.view.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import cn.bd.aide.lib.R;

public class DragListview extends ListView implements AbsListView.OnScrollListener {

    private boolean footerAdded = false;
    /**
     * Header height beyond which a release starts a refresh. It stays 0 until the header's first
     * layout fills it in.
     */
    private int refreshThreshold;
    private int totalItemCount;
    private float lastY = -1; // save event y
    private Scroller scroller;// used for scroll back
    private OnScrollListener externalScrollListener;
    private cn.bd.aide.lib.view.listview.ListViewListener listViewListener;
    private ListViewHeader header;
    private ListViewFooter footer;
    private RelativeLayout headerContent;
    private boolean pullRefreshEnabled = true, pullLoadEnabled;
    private boolean loadingMore, refreshing = false;
    /**
     * Selects what computeScroll animates: 0 for the header height, 1 for the footer bottom
     * margin.
     */
    private int scrollTarget;

    public DragListview(Context context) {
        super(context);
        init(context);
    }

    public DragListview(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        scroller = new Scroller(context, new DecelerateInterpolator());
        // DragListview need the scroll event, and it will dispatch the event to user's listener (as a
        // proxy).
        super.setOnScrollListener(this);

        //初始化头
        header = new ListViewHeader(context);
        headerContent = (RelativeLayout) header
                .findViewById(R.id.listview_header_content);
        addHeaderView(header);

        //初始化底部
        footer = new ListViewFooter(context);
        // Heights are known only after layout. The threshold is therefore the sum of the header's
        // content and body heights, taken on the first global layout, after which the listener
        // removes itself.
        header.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        refreshThreshold = header.getHeadViewHeight() + header.getHeadBodyViewHeight();
                        getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                });
        setPullRefreshEnable(false);
        setPullLoadEnable(true);
    }

    /**
     * dispatchDragScroll
     */
    private void dispatchDragScroll() {
        // Only a scroll listener that also implements the nested ListViewListener receives drag
        // updates; a plain OnScrollListener is skipped.
        if (externalScrollListener instanceof DragListview.ListViewListener) {
            ((DragListview.ListViewListener) externalScrollListener).onDragScroll(this);
        }
    }

    /**
     * show no more data
     */
    public void showNoMoreData() {
        footer.setNoMoreData();
    }

    /**
     * stopRefresh
     */
    public void stopRefresh() {
        if (refreshing) {
            // refreshing is cleared before the reset, so resetHeaderHeight animates the header
            // fully closed.
            refreshing = false;
            resetHeaderHeight();
        }
    }

    /**
     * stopLoadMore
     */
    public void stopLoadMore() {
        if (loadingMore) {
            // Clears the flag and returns the footer to its normal state, unless loading more
            // was turned off meanwhile (the last page's no-more hint stays).
            loadingMore = false;
            if (pullLoadEnabled) {
                footer.setState(ListViewFooter.STATE_NORMAL);
            }
        }
    }

    /**
     * resetHeaderHeight
     */
    private void resetHeaderHeight() {

        int height = header.getVisiableHeight();
        // A closed header has nothing to animate back.
        if (height == 0) {
            return;
        }
        // refreshing and header not fully shown, do nothing
        if (refreshing && height <= refreshThreshold) {
            return;
        }

        // A refreshing header at 300 with a threshold of 200 animates from 300 to 200 over 400 ms
        // and stays open. A header that is not refreshing animates to 0.
        int finalHeight;
        if (refreshing && (height > refreshThreshold)) {
            finalHeight = refreshThreshold;
        } else {
            finalHeight = 0;
        }
        scrollTarget = 0;// back to header
        scroller.startScroll(0, height, 0, finalHeight - height,
                400);
        // trigger computeScroll
        invalidate();
    }

    /**
     * resetFooterMargin
     */
    private void resetFooterMargin() {

        int finalY = footer.getBottomMargin();
        if (finalY > 0) {
            scrollTarget = 1;// bottom
            scroller.startScroll(0, finalY, 0, -finalY, 400);
            invalidate();
        }
    }

    /**
     * startLoadMore
     */
    private void startLoadMore() {
        // The loadingMore flag stops onScroll, a release and a footer tap from sending onLoadMore
        // a second time before stopLoadMore clears it.
        if (loadingMore)
            return;
        loadingMore = true;
        footer.setState(ListViewFooter.STATE_LOADING);
        if (listViewListener != null) {
            listViewListener.onLoadMore();
        }
    }

    /**
     * 下拉刷新,上拉布局监听接口
     */
    public interface ListViewListener extends OnScrollListener {
        void onDragScroll(View view);
    }

    @Override
    public void computeScroll() {
        // Each frame applies the scroller's current value to the target chosen by scrollTarget.
        // postInvalidate schedules the next frame until the scroller finishes.
        if (scroller.computeScrollOffset()) {
            if (scrollTarget == 0) {
                header.setVisiableHeight(scroller.getCurrY());
            } else {
                footer.setBottomMargin(scroller.getCurrY());
            }
            postInvalidate();
            // for fake drag
            dispatchDragScroll();
        }
        super.computeScroll();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        this.totalItemCount = totalItemCount;
        // Auto load-more fires once the last row is visible. The firstVisibleItem > 0 check stops
        // a list that fits on screen without scrolling from loading on its own.
        if (firstVisibleItem + visibleItemCount == totalItemCount
                && pullLoadEnabled && firstVisibleItem > 0) {
            startLoadMore();
        }
        if (externalScrollListener != null) {
            externalScrollListener.onScroll(view, firstVisibleItem,
                    visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (externalScrollListener != null) {
            externalScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A lastY of -1 means there is no reference point yet, so the current event becomes one
        // and the first move yields a delta of zero.
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // Drag is damped by 1.8, so a 90 px downward move changes the header by 50 px. The
                // header responds only at the top of the list, and when it is closed only to a
                // downward move. Otherwise a pull at the bottom changes the footer margin.
                if (pullRefreshEnabled && (getFirstVisiblePosition() == 0)
                        && (header.getVisiableHeight() > 0 || deltaY > 0)) {
                    updateHeaderHeight(deltaY / 1.8f);
                    // for fake drag
                    dispatchDragScroll();
                } else if (getLastVisiblePosition() == totalItemCount - 1
                        && (footer.getBottomMargin() > 0 || deltaY < 0)) {
                    updateFooterMargin(-deltaY / 1.8f);
                }
                break;
            // Up, cancel and any other action end the gesture. lastY resets, and the header or
            // footer decides whether to refresh or load before it animates back.
            default:
                lastY = -1; // reset
                if (getFirstVisiblePosition() == 0) {
                    // invoke refresh
                    if (pullRefreshEnabled && header.getVisiableHeight() > refreshThreshold) {
                        refreshing = true;
                        header.setState(ListViewHeader.STATE_REFRESHING);
                        if (listViewListener != null) {
                            listViewListener.onRefresh();
                        }
                    }
                    resetHeaderHeight();
                } else if (getLastVisiblePosition() == totalItemCount - 1) {
                    // invoke load more.
                    if (pullLoadEnabled
                            && footer.getBottomMargin() > 50) {
                        // A release with more than 50 px of bottom margin counts as a load
                        // request; updateFooterMargin uses the same limit for the ready hint.
                        startLoadMore();
                    }
                    resetFooterMargin();
                }
                if (getFirstVisiblePosition() == 0
                        && getLastVisiblePosition() == totalItemCount - 1) {
                    resetFooterMargin();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * updateHeaderHeight
     *
     * @param delta
     */
    private void updateHeaderHeight(float delta) {
        header.setVisiableHeight((int) delta + header.getVisiableHeight());

        if (header.getVisiableHeight() > refreshThreshold) {
            setSelection(0);
        }

        if (pullRefreshEnabled && !refreshing) {
            if (header.getVisiableHeight() > refreshThreshold) {
                header.setState(ListViewHeader.STATE_READY);
            } else {
                header.setState(ListViewHeader.STATE_NORMAL);
            }
        }
    }

    /**
     * updateFooterMargin
     *
     * @param delta
     */
    private void updateFooterMargin(float delta) {
        // A margin of 30 plus a 30 px pull gives 60, which is over 50, so the footer shows its
        // ready hint. The footer ignores negative values, so the margin stops at its last
        // non-negative value.
        int height = footer.getBottomMargin() + (int) delta;
        if (pullLoadEnabled && !loadingMore) {
            if (height > 50) {
                footer.setState(ListViewFooter.STATE_READY);
            } else {
                footer.setState(ListViewFooter.STATE_NORMAL);
            }
        }
        footer.setBottomMargin(height);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer is added once, before the first adapter is set; footerAdded stops repeated
        // setAdapter calls from adding it again.
        if (!footerAdded) {
            footerAdded = true;
            addFooterView(footer);
        }
        super.setAdapter(adapter);
    }

    /**
     * setPullLoadEnable
     */
    public void setPullLoadEnable(boolean enable) {
        pullLoadEnabled = enable;
        if (!pullLoadEnabled) {
            // Disabling collapses the footer content to zero height and drops the click handler.
            // Enabling clears loadingMore, restores the content and lets a footer tap start a
            // load.
            footer.hideContent();
            footer.setOnClickListener(null);
        } else {
            loadingMore = false;
            footer.showContent();
            footer.setState(ListViewFooter.STATE_NORMAL);
            footer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startLoadMore();
                }
            });
        }
    }

    /**
     * setPullRefreshEnable
     */
    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnabled = enable;
        if (!pullRefreshEnabled) {
            headerContent.setVisibility(View.INVISIBLE);
        } else {
            headerContent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * setListViewListener
     */
    public void setListViewListener(cn.bd.aide.lib.view.listview.ListViewListener listener) {
        listViewListener = listener;
    }

    /**
     * setOnScrollListener
     */
    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        // The caller's listener is stored rather than installed, so this list stays the real
        // scroll listener and forwards every event to it.
        externalScrollListener = listener;
    }
}
