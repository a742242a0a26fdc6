/*
 * Shows the followed games list and tracks its scroll state, so that a ready signal either
 * refreshes the list or sends it back to the top. onScroll records whether the first row is
 * visible and forwards every scroll to a ScrollPositionTracker together with the parent fragment.
 * onScrollStateChanged records whether the list is moving, which resetScroll uses to stop motion
 * before jumping.
 */
package com.elsavia.giftdaily.personal.fragment;

import android.os.Bundle;
import android.widget.AbsListView;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsAdapter;
import com.elsavia.giftdaily.abs.AbsListFragment;
import com.elsavia.giftdaily.get.view.ReadyCallback;
import com.elsavia.giftdaily.personal.adapter.AttentionGameAdapter;
import com.elsavia.giftdaily.utils.ScrollPositionTracker;

public class AttentionGameFragment extends AbsListFragment implements AbsListView.OnScrollListener, ReadyCallback {

    private boolean isScrolling;
    private boolean atTop;
    private ScrollPositionTracker scrollHelper;

    @Override
    public void onReady() {
        try {
            //已在顶部时刷新,否则先滚动回顶部
            if (atTop)
                controller.requestRefresh();
            else
                resetScroll();

        } catch (Exception e) {
            // Any failure while refreshing or scrolling is printed and otherwise ignored.
            e.printStackTrace();
        }
    }

    public void resetScroll() {
        // Any motion still under way is stopped before the jump to the first row.
        if (isScrolling) {
            controller.stopScroll();
        }
        controller.scrollToStart();
    }

    @Override
    protected AbsAdapter newAdapter() {
        controller.getLoadingView().setEmptyText(getString(R.string.attention_empty));
        // The tracker is only created here, so onScroll depends on newAdapter having run before
        // the first scroll event arrives.
        scrollHelper = new ScrollPositionTracker();
        return new AttentionGameAdapter(getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        controller.getListView().setOnScrollListener(this);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // atTop is true only while row 0 is the first visible row.
        atTop = false;
        if (firstVisibleItem == 0) {
            atTop = true;
        }
        //把滚动位置交给外层fragment处理
        scrollHelper.handleScroll(getParentFragment(), controller,
                3, view, firstVisibleItem);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Touch scrolling and flinging both count as scrolling; only the idle state clears the
        // flag.
        isScrolling = scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
    }
}
