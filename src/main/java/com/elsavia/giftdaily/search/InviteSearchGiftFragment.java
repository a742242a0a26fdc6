/*
 * Shows gift results for the invite-share search in a list managed by a DragListviewController,
 * with both pull-to-refresh and pull-to-load-more enabled. Unlike the game and tool tabs, it
 * starts no load in onCreate, so nothing is fetched until refresh is called. onInitView only
 * attaches the controller to the container, and an empty result is replaced by recommendations.
 */
package com.elsavia.giftdaily.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsFragment;
import com.elsavia.giftdaily.abs.DragListviewController;
import com.elsavia.giftdaily.search.adapter.InviteShareGiftAdapter;
import com.elsavia.giftdaily.welfare.recom.RecomLoader;

public class InviteSearchGiftFragment extends AbsFragment implements DragListviewController.DragListViewControllerListener {

    private ViewGroup container;

    private DragListviewController dragListController;
    private InviteShareGiftAdapter giftAdapter;

    public void refresh() {
        dragListController.requestRefresh();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dragListController = new DragListviewController(getContext());
        // Both casts require InviteShareSearchActivity as the host activity.
        giftAdapter = new InviteShareGiftAdapter((InviteShareSearchActivity) getActivity());
        giftAdapter.setNewRequestHandleCallback((InviteShareSearchActivity) getActivity());
        dragListController.setPullRefreshEnable(true);
        dragListController.setPullLoadEnable(true);
        dragListController.setDragListViewControllerListener(this);
        // This fragment is passed as the second argument here, where the game and tool tabs pass
        // null.
        dragListController.setLoadAdapter(giftAdapter, this);
    }

    @Override
    protected View onInflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_container_layout, container, false);
    }

    @Override
    protected void onInitView(View view) {
        container = (ViewGroup) view.findViewById(R.id.container);
        dragListController.setViewGroup(container, false);
    }

    @Override
    public void onLoadMore(int id) {

    }

    @Override
    public void onRefresh(int id) {
    }

    @Override
    public void onLoadDone(int id) {
        // When no gifts are found, RecomLoader fills the list area with recommendations.
        if (giftAdapter.isEmpty()) {
            RecomLoader.showRecom(getActivity(), dragListController);
        }
    }

    @Override
    public void onLoadError(String message) {
    }
}
