/*
 * A list fragment that tracks its scroll position and motion, and when told it is ready either
 * refreshes the list (first row visible) or scrolls back to the start. The scroll callbacks keep
 * isAtTop and isScrolling current, and onReady reads them. newAdapter creates the
 * ScrollPositionTracker that onScroll feeds, so the adapter must exist before scroll events
 * arrive.
 */
package com.elsavia.giftdaily.personal.fragment;

import android.os.Bundle;
import android.widget.AbsListView;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsAdapter;
import com.elsavia.giftdaily.abs.AbsListFragment;
import com.elsavia.giftdaily.get.view.ReadyCallback;
import com.elsavia.giftdaily.personal.adapter.OrderGameAdapter;
import com.elsavia.giftdaily.utils.ScrollPositionTracker;

public class OrderGameFragment extends AbsListFragment implements AbsListView.OnScrollListener, ReadyCallback {
    /**
     * True in any scroll state other than idle; resetPosition reads it to stop motion before
     * jumping.
     */
    private boolean isScrolling;
    private ScrollPositionTracker scrollHelper;
    /**
     * Set on every scroll callback from the first visible row; false until the first onScroll.
     */
    private boolean isAtTop;

    @Override
    public void onReady() {
        // Controller exceptions are caught and printed, so they never leave this callback.
        try {
            if (isAtTop) {
                controller.requestRefresh();
            } else {
                resetPosition();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void resetPosition() {
        // Stops ongoing motion first so it does not carry the list away from the start after the
        // jump.
        if (isScrolling) {
            controller.stopScroll();
        }
        controller.scrollToStart();
    }

    @Override
    protected AbsAdapter newAdapter() {
        controller.getLoadingView().setEmptyText(getString(R.string.order_empty));
        scrollHelper = new ScrollPositionTracker();
        return new OrderGameAdapter(getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The controller must already be set up here, because this fragment registers itself as
        // the list's scroll listener.
        controller.getListView().setOnScrollListener(this);
    }


    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        isAtTop = false;
        if (firstVisibleItem == 0) {
            isAtTop = true;
        }
        // scrollHelper is only set in newAdapter, so a scroll event that arrives earlier would hit
        // a null tracker.
        scrollHelper.handleScroll(getParentFragment(), controller, 3, view, firstVisibleItem);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        isScrolling = scrollState != SCROLL_STATE_IDLE;
    }

}
