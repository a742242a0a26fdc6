/*
 * Base fragment for a pull-to-refresh list: onCreate builds a DragListviewController and the
 * subclass adapter, and onInitView later attaches the controller to the inflated container and
 * either shows existing rows or asks for a refresh. A LoadAdapter gets this fragment as its
 * request callback and pull-refresh is enabled; any other AbsAdapter gets pull-refresh and
 * pull-load switched off. Subclasses supply newAdapter and override the empty load callbacks.
 */
package com.elsavia.giftdaily.abs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elsavia.giftdaily.R;

/**
 * 带下拉刷新上拉更多视图
 */
public abstract class AbsListFragment extends AbsFragment implements
        DragListviewController.DragListViewControllerListener {

    protected DragListviewController controller;
    protected AbsAdapter adapter;

    protected ViewGroup listviewLayout;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        controller = new DragListviewController(getActivity());

        // newAdapter is only called when no adapter is set yet, so a subclass that assigns adapter
        // before calling super.onCreate keeps its own.
        if (adapter == null) {
            adapter = newAdapter();
        }

        if (adapter != null) {
            if (adapter instanceof LoadAdapter) {
                LoadAdapter loadAdapter = (LoadAdapter) adapter;
                loadAdapter.setNewRequestHandleCallback(this);
                controller.setLoadAdapter(loadAdapter, this);
                controller.setPullRefreshEnable(true);
            } else {
                controller.setAbsAdapter(adapter);
                controller.setPullLoadEnable(false);
                controller.setPullRefreshEnable(false);
            }
        }
    }

    @Override
    protected View onInflateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_container_layout, container,
                false);
    }

    @Override
    protected void onInitView(View v) {

        listviewLayout = (ViewGroup) v.findViewById(R.id.container);
        controller.setViewGroup(listviewLayout, false);
        // An adapter that already holds rows is shown as it is; a null or empty adapter leads to
        // requestRefresh so the first page is fetched.
        if (adapter != null && !adapter.isEmpty()) {
            controller.showListView();
        } else {
            controller.requestRefresh();
        }
    }

    /**
     * 刷新时需要处理的事情
     */
    @Override
    public void onRefresh(int requestCode) {

    }

    /**
     * 加载更多时需要处理的事情
     */
    @Override
    public void onLoadMore(int requestCode) {

    }

    /**
     * 加载失败时需要处理的事情
     */
    @Override
    public void onLoadError(String requestCode) {

    }

    /**
     * 刷新一页加载完毕后需要处理的事情
     */
    @Override
    public void onLoadDone(int requestCode) {

    }

    protected DragListviewController getController() {
        return controller;
    }

    protected AbsAdapter getAdapter() {
        return adapter;
    }

    /**
     * 初始化adapter，因子类而异
     */
    protected abstract AbsAdapter newAdapter();
}
