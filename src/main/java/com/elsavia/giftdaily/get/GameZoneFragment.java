/*
 * Shows game zones in a list with pull-to-refresh off. It tracks scroll state so that onReady can
 * act on it: at the top it requests a refresh, and elsewhere it stops any scroll and returns to
 * the start. onInitView builds the controller and adapter and sets this fragment as scroll
 * listener. Scroll positions also go to ScrollPositionTracker.
 */
package com.elsavia.giftdaily.get;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsFragment;
import com.elsavia.giftdaily.abs.DragListviewController;
import com.elsavia.giftdaily.get.adapter.GameZoneAdapter;
import com.elsavia.giftdaily.get.view.ReadyCallback;
import com.elsavia.giftdaily.utils.ScrollPositionTracker;

/**
 * 专区 Fragment
 */

public class GameZoneFragment extends AbsFragment implements AbsListView.OnScrollListener, DragListviewController.DragListViewControllerListener, ReadyCallback {

    DragListviewController listController;
    GameZoneAdapter adapter;
    ViewGroup container;

    private boolean isScrolling;
    private boolean isAtTop;
    private ScrollPositionTracker scrollHelper;

    @Override
    public void onReady() {
        // Errors from the controller are printed and swallowed, so onReady never throws.
        try {
            if (isAtTop) {
                listController.requestRefresh();
            } else {
                resetScroll();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 恢复滚动位置
     */

    public void resetScroll() {
        // isScrolling is the last reported state, so stopScroll is only requested when the list
        // was moving.
        if (isScrolling) {
            listController.stopScroll();
        }
        listController.scrollToStart();
    }



    @Override
    protected View onInflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_container_layout, container, false);
    }

    @Override
    protected void onInitView(View view) {
        container = (ViewGroup) view.findViewById(R.id.container);
        listController = new DragListviewController(getActivity());
        // Pull-to-refresh is off, so requestRefresh in onReady is this class's refresh path.
        listController.setPullRefreshEnable(false);
        adapter = new GameZoneAdapter(getActivity());
        adapter.setNewRequestHandleCallback(this);
        listController.setLoadAdapter(adapter, this);
        listController.setViewGroup(container, true);
        // Created before the scroll listener is attached, so onScroll always has a tracker.
        scrollHelper = new ScrollPositionTracker();
        // Replaces any earlier scroll listener on the list.
        listController.getListView().setOnScrollListener(this);

    }

    @Override
    public void onLoadDone(int page) {

    }

    @Override
    public void onRefresh(int page) {

    }

    @Override
    public void onLoadMore(int page) {

    }

    @Override
    public void onLoadError(String errorMsg) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 0 is SCROLL_STATE_IDLE; every other state means scrolling.
        isScrolling = scrollState != 0;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // True only while firstVisibleItem is 0, and recomputed on every callback.
        isAtTop = false;
        if (firstVisibleItem == 0) {
            isAtTop = true;
        }

        // Hands the parent fragment, controller, the constant 1 and the first visible item to the
        // tracker.
        scrollHelper.handleScroll(getParentFragment(), listController, 1, view, firstVisibleItem);

    }

}
