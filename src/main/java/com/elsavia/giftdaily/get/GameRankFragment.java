/*
 * Shows a game ranking list with a search button, and keeps its order in step with a saved rank
 * sort. onInitView builds the controller and adapter with pull-to-refresh off and wires the search
 * button. Scroll callbacks keep isScrolling and isAtTop current and forward positions to
 * ScrollPositionTracker. The parent's onReady then either refreshes the list at the top or returns
 * it to the start. A bus event with code 33 saves the new order and re-sorts the loaded ranks.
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
import com.elsavia.giftdaily.get.adapter.GameRankAdapter;
import com.elsavia.giftdaily.get.response.SortRecord;
import com.elsavia.giftdaily.get.view.ReadyCallback;
import com.elsavia.giftdaily.search.GlobalSearchActivity;
import com.elsavia.giftdaily.utils.ScrollPositionTracker;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GameRankFragment extends AbsEventFragment implements AbsListView.OnScrollListener, DragListviewController.DragListViewControllerListener, ReadyCallback {

    DragListviewController listController;
    GameRankAdapter adapter;
    ViewGroup container;

    boolean isScrolling;
    boolean isAtTop;
    private ScrollPositionTracker scrollHelper;

    @Override
    public void onReady() {
        // Controller exceptions are printed rather than thrown, so the parent's onReady call
        // always returns normally.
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
     * A stop is requested only when the last scroll state was not idle, and then the list jumps to
     * its start.
     */
    public void resetScroll() {
        if (isScrolling) {
            listController.stopScroll();
        }
        listController.scrollToStart();
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.search:
                // Opens global search with 0 as its second argument. Other ids fall through with
                // no action here.
                GlobalSearchActivity.start(getActivity(), 0);
                break;
        }
    }

    @Override
    protected View onInflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This layout differs from the other list tabs because it also holds the search view.
        return inflater.inflate(R.layout.fragment_game_rank_container_layout, container, false);
    }

    @Override
    protected void onInitView(View view) {
        container = (ViewGroup) view.findViewById(R.id.container);
        listController = new DragListviewController(getActivity());
        // Only pull-to-refresh is turned off; pull-load keeps the controller's default.
        listController.setPullRefreshEnable(false);
        adapter = new GameRankAdapter(getActivity());
        adapter.setNewRequestHandleCallback(this);
        listController.setLoadAdapter(adapter, this);
        listController.setViewGroup(container, true);
        scrollHelper = new ScrollPositionTracker();
        listController.getListView().setOnScrollListener(this);
        // Wires R.id.search so that its taps reach onClick above.
        setClickable(view, R.id.search);
    }

    /**
     * Main-thread delivery is needed because the handler changes the adapter and notifies it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ParamPack pack) {
        switch (pack.code) {
            case 33:
                // args[0] must be a List<SortRecord>, or the cast throws ClassCastException.
                // Only code 33 is handled, and it re-sorts the adapter's list in place.
                PrefsCache.saveRankSort((List<SortRecord>) pack.args[0]);
                // Reorders the adapter's current list in place, and notifyDataSetChanged then
                // redraws it.
                PrefsCache.sortGameRanks(adapter.getList());
                adapter.notifyDataSetChanged();
        }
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
        // 0 is SCROLL_STATE_IDLE; any other state sets isScrolling.
        isScrolling = scrollState != 0;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Reset on every callback and set again only when firstVisibleItem is 0.
        isAtTop = false;
        if (firstVisibleItem == 0) {
            // 在顶部
            isAtTop = true;
        }
        // Every scroll callback reports the parent fragment, controller, the constant 1 and first
        // visible item to the tracker.
        scrollHelper.handleScroll(getParentFragment(), listController, 1, view, firstVisibleItem);
    }

}
