/*
 * Shows the recently played games in a DragListviewController list whose adapter loads its own
 * data. The list reloads when DownloadTaskManager reports a count change or the fragment becomes
 * visible, but only while a user is logged in. The fragment is the adapter's ReadyCallback:
 * onReady asks for a refresh when the list is at the top, and otherwise scrolls back to the start.
 * Each scroll event is also passed to ScrollPositionTracker together with the parent fragment.
 */
package com.elsavia.giftdaily.downloader;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsFragment;
import com.elsavia.giftdaily.abs.DragListviewController;
import com.elsavia.giftdaily.account.AccountManager;
import com.elsavia.giftdaily.downloader.adapter.GamePlayedAdapter;
import com.elsavia.giftdaily.get.view.ReadyCallback;
import com.elsavia.giftdaily.utils.ScrollPositionTracker;

/**
 * 最近玩过
 */
public class GamePlayedFragment extends AbsFragment implements AbsListView.OnScrollListener,DownloadTaskManager.CountListener,ReadyCallback {
    private ViewGroup container;
    private GamePlayedAdapter adapter;
    private DragListviewController listController;
    private boolean scrolling;
    private boolean atTop;
    private ScrollPositionTracker scrollHelper;

    @Override
    public void onCountChanged(int i) {
        // Skipped entirely while nobody is logged in.
        refreshIfLoggedIn();
    }

    public void scrollToStart() {
        // A scroll still in motion is stopped first, then the controller jumps to the start.
        if(scrolling){
            listController.stopScroll();
        }
        listController.scrollToStart();
    }

    @Override
    public void onDestroy() {
        // Removes what onInitView registered; adapter must exist, so onInitView must have run.
        super.onDestroy();
        DownloadTaskManager.removeListener(this);
        adapter.clearControllers();
        DownloadEventHub.getInstance().removeListener(adapter.downloadListener);
    }

    @Override
    protected View onInflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_container_layout, container, false);
    }

    @Override
    protected void onInitView(View parent) {
        container = (ViewGroup) parent.findViewById(R.id.container);
        adapter = new GamePlayedAdapter(getActivity());
        // Makes this fragment the adapter's ReadyCallback, so onReady is reached from the adapter.
        adapter.setNewRequestHandleCallback(this);
        DownloadEventHub.getInstance().addListener(adapter.downloadListener);
        listController = new DragListviewController(getActivity());
        listController.getLoadingView().setEmptyText(getString(R.string.played_empty));
        listController.addHeadView(LayoutInflater.from(getActivity()).inflate(R.layout.view_item_top_layout,null));
        listController.setLoadAdapter(adapter);
        listController.setViewGroup(container, false);
        scrollHelper = new ScrollPositionTracker();
        listController.getListView().setOnScrollListener(this);
        DownloadTaskManager.addListener(this);
    }

    private void refreshIfLoggedIn() {
        if(AccountManager.getInstance().isLoggedIn()){
            adapter.onRefresh();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        atTop = false;
        if (firstVisibleItem == 0) {
            atTop = true;
        }
        // On every scroll event the tracker receives the parent fragment, the controller, the
        // number 1, the list view and the first visible position.
        scrollHelper.handleScroll(getParentFragment(),listController,1,view,firstVisibleItem);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        scrolling = scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // adapter is null until onInitView runs, and the hint can come earlier.
        if (isVisibleToUser && adapter != null) {
            refreshIfLoggedIn();
        }
    }

    @Override
    public void onReady() {
        // Any exception from the refresh or the scroll is caught and only printed.
        try{
            if(atTop){
                listController.requestRefresh();
            } else {
                scrollToStart();
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
