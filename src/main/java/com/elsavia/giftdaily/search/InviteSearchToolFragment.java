/*
 * Shows tool results for the invite-share search in a pull-to-refresh list managed by a
 * DragListviewController. The adapter and controller are created in onCreate, and the first load
 * starts there, before the view is inflated. onInitView attaches the controller to the container
 * and, if the adapter already holds a SearchGameToolResponse, shows the list directly. An empty
 * result is replaced by recommendations.
 */
package com.elsavia.giftdaily.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsFragment;
import com.elsavia.giftdaily.abs.DragListviewController;
import com.elsavia.giftdaily.search.adapter.InviteShareToolAdapter;
import com.elsavia.giftdaily.search.response.SearchGameToolResponse;
import com.elsavia.giftdaily.welfare.recom.RecomLoader;

public class InviteSearchToolFragment extends AbsFragment implements DragListviewController.DragListViewControllerListener  {

    private ViewGroup container;

    private DragListviewController dragListController;
    private InviteShareToolAdapter toolAdapter;

    /**
     * InviteShareSearchActivity calls this through refreshCurrentTab when searchType is 2.
     */
    public void refresh() {
        dragListController.requestRefresh();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dragListController = new DragListviewController(getContext());
        // These casts tie the fragment to InviteShareSearchActivity; under another host activity
        // they throw ClassCastException.
        toolAdapter = new InviteShareToolAdapter((InviteShareSearchActivity) getActivity());
        toolAdapter.setNewRequestHandleCallback((InviteShareSearchActivity) getActivity());
        dragListController.setPullRefreshEnable(true);
        dragListController.setDragListViewControllerListener(this);
        dragListController.setLoadAdapter(toolAdapter, null);
        // Loading starts before any view exists, so onInitView may find the data already present.
        dragListController.requestRefresh();
    }

    @Override
    protected View onInflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_container_layout, container, false);
    }

    @Override
    protected void onInitView(View view) {
        container = (ViewGroup) view.findViewById(R.id.container);
        dragListController.setViewGroup(container, false);
        // On view recreation with data already loaded, pull-to-load-more is turned off when the
        // last page was reached and the list is shown instead of the loading state.
        if (toolAdapter == null || toolAdapter.isEmpty()) return;
        SearchGameToolResponse response = (SearchGameToolResponse) toolAdapter.getResponse();
        if (response.pagination.isLastPage()) {
            dragListController.setPullLoadEnable(false);
        }
        dragListController.showListView();
    }

    @Override
    public void onLoadMore(int id) {

    }

    @Override
    public void onRefresh(int id) {
    }

    @Override
    public void onLoadDone(int id) {
        // An empty tool list hands the controller to RecomLoader to show recommendations.
        if (toolAdapter.isEmpty()) {
            RecomLoader.showRecom(getActivity(), dragListController);
        }
    }

    @Override
    public void onLoadError(String message) {
    }
}
