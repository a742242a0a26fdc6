/*
 * One page of the tag game list. newInstance stores the tag, the sort value and an initial-refresh
 * flag in the arguments, and onCreate reads them back. onInitView attaches a GameLabelGameAdapter
 * to a DragListviewController with pull-to-refresh off and load-more on. A page created without an
 * initial refresh fetches its first data when it becomes visible to the user.
 */
package com.elsavia.giftdaily.game;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsFragment;
import com.elsavia.giftdaily.abs.DragListviewController;
import com.elsavia.giftdaily.game.adapter.GameLabelGameAdapter;

public class GameLabelListFragment extends AbsFragment implements DragListviewController.DragListViewControllerListener {
    String tag;
    int sort;
    boolean initRefresh;
    DragListviewController listController;

    ViewGroup container;

    GameLabelGameAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            tag = bundle.getString("tag");
            sort = bundle.getInt("sort");
            // Missing arguments leave tag null, sort 0 and initRefresh false.
            initRefresh = bundle.getBoolean("isInitRefresh");
        }
    }

    public static GameLabelListFragment newInstance(String tag, int sort, boolean initRefresh) {
        GameLabelListFragment fragment = new GameLabelListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("sort", sort);
        bundle.putString("tag", tag);
        bundle.putBoolean("isInitRefresh", initRefresh);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View onInflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_container_layout, container, false);
    }

    @Override
    protected void onInitView(View view) {
        container = (ViewGroup) view.findViewById(R.id.container);
        listController = new DragListviewController(getActivity());
        listController.setPullRefreshEnable(false);
        listController.setPullLoadEnable(true);
        adapter = new GameLabelGameAdapter(getActivity(), tag, sort);
        adapter.setNewRequestHandleCallback(this);
        listController.setLoadAdapter(adapter, this);
        // The flag from the arguments decides whether the controller starts a load as soon as it
        // is attached.
        listController.setViewGroup(container, initRefresh);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs only once the adapter exists and is still empty, so revisiting a loaded tab does
        // not refetch, and hints arriving before onInitView are ignored.
        if (isVisibleToUser && adapter != null && adapter.getCount() <= 0) {
            adapter.onRefresh();
        }
    }

    /**
     * The controller's callbacks are accepted but not acted on.
     */
    @Override
    public void onRefresh(int index) {

    }

    @Override
    public void onLoadMore(int index) {

    }

    @Override
    public void onLoadDone(int index) {

    }

    @Override
    public void onLoadError(String errMsg) {

    }
}
