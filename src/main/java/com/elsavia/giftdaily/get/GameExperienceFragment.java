/*
 * Lists game experience items with both pull gestures turned off, and keeps their order in step
 * with a saved sort. onInitView builds the controller and adapter. Scroll callbacks update
 * isScrolling and isAtTop and forward the position to ScrollPositionTracker. When the parent calls
 * onReady, the list refreshes if it is at the top and otherwise returns to the start. A bus event
 * with code 32 saves a new order and re-sorts the loaded items.
 */
package com.elsavia.giftdaily.get;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.elsavia.giftdaily.PrefsCache;
import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsEventFragment;
import com.elsavia.giftdaily.abs.DragListviewController;
import com.elsavia.giftdaily.common.ParamPack;
import com.elsavia.giftdaily.get.adapter.GameExpAdapter;
import com.elsavia.giftdaily.get.response.SortRecord;
import com.elsavia.giftdaily.get.view.ReadyCallback;
import com.elsavia.giftdaily.utils.ScrollPositionTracker;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 游戏体验 Fragment
 */

public class GameExperienceFragment extends AbsEventFragment implements AbsListView.OnScrollListener, DragListviewController.DragListViewControllerListener, ReadyCallback {

    DragListviewController listController;
    GameExpAdapter adapter;
    ViewGroup container;

    boolean isScrolling;
    boolean isAtTop;
    private ScrollPositionTracker scrollHelper;

    @Override
    public void onReady() {
        // Exceptions from the controller are caught and printed, so they never propagate into the
        // caller of onReady.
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
        // isScrolling holds the last reported scroll state, so stopScroll is only requested when
        // the list was not idle.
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
        // With both gestures off, dragging cannot start a refresh or load-more; requestRefresh in
        // onReady is this class's only refresh path.
        listController.setPullRefreshEnable(false);
        listController.setPullLoadEnable(false);
        adapter = new GameExpAdapter(getActivity());
        adapter.setNewRequestHandleCallback(this);
        listController.setLoadAdapter(adapter, this);
        listController.setViewGroup(container, true);
        // Created before the scroll listener is set, so onScroll never sees it as null.
        scrollHelper = new ScrollPositionTracker();
        listController.getListView().setOnScrollListener(this);

    }

    /**
     * Delivered on the main thread because it changes adapter data and calls notifyDataSetChanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ParamPack pack) {
        switch (pack.code) {
            case 32:
                // args[0] must be a List<SortRecord>, or the cast throws ClassCastException.
                // Codes other than 32 are ignored.
                PrefsCache.saveExSort((List<SortRecord>) pack.args[0]);
                // The saved order is applied to the adapter's current list in place, and
                // notifyDataSetChanged then redraws the rows.
                PrefsCache.sortGameExItems(adapter.getList());
                adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadDone(int page) {

    }

    @Override
    public void onRefresh(int page) {
        // Logs a refresh analytics event through MobclickAgent.
        MobclickAgent.onEvent(getActivity(), "game_exp_refresh");
    }

    @Override
    public void onLoadMore(int page) {

    }

    @Override
    public void onLoadError(String errorMsg) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Any state other than 0, which is SCROLL_STATE_IDLE, counts as scrolling.
        isScrolling = scrollState != 0;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        isAtTop = false;
        if (firstVisibleItem == 0) {
            // 在顶部
            isAtTop = true;
        }

        // On every scroll callback, passes the parent fragment, the controller, the constant 1 and
        // the first visible item to the shared tracker.
        scrollHelper.handleScroll(getParentFragment(), listController, 1, view, firstVisibleItem);

    }

}
