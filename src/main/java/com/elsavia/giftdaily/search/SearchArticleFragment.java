/*
 * Shows article results for the global search in a pull-to-refresh list managed by a
 * DragListviewController, with an adapter tied to GlobalSearchActivity. No load starts in
 * onCreate, so results arrive only after refresh is called. onInitView attaches the controller to
 * the container and, if the adapter already holds data, shows the list at once. When a load
 * finishes with no articles, a recommendation view titled with the hot-search string replaces the
 * list.
 */
package com.elsavia.giftdaily.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsFragment;
import com.elsavia.giftdaily.abs.DragListviewController;
import com.elsavia.giftdaily.search.adapter.GlobalArticleAdapter;
import com.elsavia.giftdaily.search.response.ArticleListResponse;
import com.elsavia.giftdaily.search.view.VerticalRecommendView;

public class SearchArticleFragment extends AbsFragment implements DragListviewController.DragListViewControllerListener {

    private DragListviewController dragListController;
    private ViewGroup container;

    private GlobalArticleAdapter articleAdapter;

    /**
     * Asks the controller to reload; this is the only call in this fragment that starts a load.
     */
    public void refresh() {
        dragListController.requestRefresh();
    }

    @Override
    public void onLoadMore(int id) {

    }

    @Override
    public void onRefresh(int id) {

    }

    @Override
    public void onLoadDone(int id) {
        // An empty result builds a VerticalRecommendView with its title set and its data set to
        // null, then shows it as the loading view's custom content.
        if (articleAdapter.isEmpty()) {
            VerticalRecommendView verticalRecommendView = new VerticalRecommendView(getActivity());
            verticalRecommendView.setTitle(getString(R.string.home_hot_search));
            verticalRecommendView.setData(null);
            dragListController.getLoadingView().showCustomView(verticalRecommendView);
        }
    }

    @Override
    public void onLoadError(String message) {

    }

    @Override
    protected View onInflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_container_layout, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dragListController = new DragListviewController(getContext());
        dragListController.setDragListViewControllerListener(this);
        // Both casts require GlobalSearchActivity as the host; under another activity they throw
        // ClassCastException.
        articleAdapter = new GlobalArticleAdapter((GlobalSearchActivity) getActivity());
        articleAdapter.setNewRequestHandleCallback((GlobalSearchActivity) getActivity());
        dragListController.setPullRefreshEnable(true);
        // The second argument is null here, as it is for the game and tool tabs.
        dragListController.setLoadAdapter(articleAdapter, null);
    }

    @Override
    protected void onInitView(View view) {
        container = (ViewGroup) view.findViewById(R.id.container);
        dragListController.setViewGroup(container, false);
        // Restores a list that was loaded before the view was recreated, and turns off
        // pull-to-load-more once the last page has been reached.
        if (articleAdapter == null || articleAdapter.isEmpty()) return;
        ArticleListResponse response = (ArticleListResponse) articleAdapter.getResponse();
        if (response.pagination.isLastPage()) {
            dragListController.setPullLoadEnable(false);
        }
        dragListController.showListView();
    }
}
