/*
 * newInstance stores the rank type and the load-at-once flag in the arguments, and onCreate reads
 * them back. onInitView builds a DragListviewController with load-more only, backed by a
 * NewGameRankAdapter for that rank type. A page not loaded at once gets its first load from
 * setUserVisibleHint when it is shown with an empty adapter.
 */
package com.elsavia.giftdaily.get;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsFragment;
import com.elsavia.giftdaily.abs.DragListviewController;
import com.elsavia.giftdaily.get.adapter.NewGameRankAdapter;

/**
 * One tab of NewGameRankActivity: the paged ranking of one rank_type.
 */
public class NewGameRankFragment extends AbsFragment implements DragListviewController.DragListViewControllerListener {
    int rankType;
    boolean initRefresh;
    DragListviewController listController;
    NewGameRankAdapter adapter;

    public static NewGameRankFragment newInstance(int rankType, boolean initRefresh) {
        NewGameRankFragment fragment = new NewGameRankFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("rank_type", rankType);
        bundle.putBoolean("isInitRefresh", initRefresh);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments, rankType stays 0 and initRefresh stays false.
        if (bundle != null) {
            rankType = bundle.getInt("rank_type");
            initRefresh = bundle.getBoolean("isInitRefresh");
        }
    }

    @Override
    protected View onInflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_container_layout, container, false);
    }

    @Override
    protected void onInitView(View view) {
        ViewGroup container = (ViewGroup) view.findViewById(R.id.container);
        listController = new DragListviewController(getActivity());
        // Pull to refresh is off, so the list fills only through the first load and then by
        // loading more pages.
        listController.setPullRefreshEnable(false);
        listController.setPullLoadEnable(true);
        adapter = new NewGameRankAdapter(getActivity(), rankType);
        adapter.setNewRequestHandleCallback(this);
        listController.setLoadAdapter(adapter, this);
        // initRefresh goes to setViewGroup; for the tabs not opened first it is false, which
        // leaves their first load to setUserVisibleHint.
        listController.setViewGroup(container, initRefresh);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A tab shown for the first time loads its list; a filled one keeps it.
        if (isVisibleToUser && adapter != null && adapter.getCount() <= 0) {
            adapter.onRefresh();
        }
    }

    /**
     * These callbacks do no extra work here; the adapter and controller handle loading and showing
     * the list.
     */
    @Override
    public void onRefresh(int page) {
    }

    @Override
    public void onLoadMore(int page) {
    }

    @Override
    public void onLoadDone(int page) {
    }

    @Override
    public void onLoadError(String message) {
    }
}
