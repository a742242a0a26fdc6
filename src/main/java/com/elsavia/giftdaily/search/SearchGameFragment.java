/*
 * Shows the game results of a global search in a pull-to-refresh list. onCreate builds a
 * DragListviewController and a GlobalGameAdapter, both bound to the hosting GlobalSearchActivity,
 * before any view exists. onInitView then attaches the list to the inflated container. onLoadDone
 * swaps in a hot-search recommendation view whenever the adapter holds no games, and refresh lets
 * the activity rerun the load.
 */
package com.elsavia.giftdaily.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsFragment;
import com.elsavia.giftdaily.abs.DragListviewController;
import com.elsavia.giftdaily.game.response.GameInfoListResponse;
import com.elsavia.giftdaily.search.adapter.GlobalGameAdapter;
import com.elsavia.giftdaily.search.view.VerticalRecommendView;

public class SearchGameFragment extends AbsFragment implements DragListviewController.DragListViewControllerListener {

    private ViewGroup container;
    private DragListviewController listController;
    private GlobalGameAdapter adapter;

    public void refresh() {
        // Needs onCreate to have run first, because listController is created there.
        listController.requestRefresh();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listController = new DragListviewController(getContext());
        listController.setDragListViewControllerListener(this);
        // The host activity is cast to GlobalSearchActivity, so putting this fragment in any other
        // activity throws ClassCastException here.
        adapter = new GlobalGameAdapter((GlobalSearchActivity) getActivity());
        adapter.setNewRequestHandleCallback((GlobalSearchActivity) getActivity());
        listController.setPullRefreshEnable(true);
        listController.setLoadAdapter(adapter, null);
    }

    @Override
    protected View onInflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_container_layout, container, false);
    }

    @Override
    protected void onInitView(View view) {
        container = (ViewGroup) view.findViewById(R.id.container);
        listController.setViewGroup(container, false);
        // When the view is rebuilt while the adapter still holds results, the list is shown at
        // once instead of waiting for a new load. The stored response must be a
        // GameInfoListResponse, and paging is switched off if its pagination reports the last
        // page.
        if (null != adapter && !adapter.isEmpty()) {
            if (((GameInfoListResponse) adapter.getResponse()).pagination.isLastPage()) {
                listController.setPullLoadEnable(false);
            }
            listController.showListView();
        }
    }

    @Override
    public void onRefresh(int page) {

    }

    @Override
    public void onLoadMore(int page) {

    }

    @Override
    public void onLoadError(String msg) {

    }

    @Override
    public void onLoadDone(int size) {
        // An empty adapter replaces the list with a recommendation view titled with the hot-search
        // string and given null data.
        if (adapter.isEmpty()) {
            VerticalRecommendView recommendView = new VerticalRecommendView(getActivity());
            recommendView.setTitle(getString(R.string.home_hot_search));
            recommendView.setData(null);
            listController.getLoadingView().showEmptyView(recommendView);
        }
    }
}
