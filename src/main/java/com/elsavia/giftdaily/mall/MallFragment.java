/*
 * Shop screen that shows a ProductListAdapter under a MallHeaderView through a
 * DragListviewController. onCreate wires the adapter, the controller and the header. onInitView
 * gives the controller its container and then either starts a refresh or shows what the adapter
 * already holds. A sort change in the header calls onOrderChanged, which reloads the list.
 */
package com.elsavia.giftdaily.mall;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsFragment;
import com.elsavia.giftdaily.abs.DragListviewController;
import com.elsavia.giftdaily.mall.adapter.ProductListAdapter;
import com.elsavia.giftdaily.mall.response.ProductListResponse;
import com.elsavia.giftdaily.mall.view.MallHeaderView;
import com.elsavia.giftdaily.view.ListSorter;

/**
 * 商城
 */
public class MallFragment extends AbsFragment implements DragListviewController.DragListViewControllerListener, ListSorter.OnOrderChangeListener {

    private ViewGroup container;
    private DragListviewController dragController;
    /**
     * Held by this fragment, so loaded products survive view recreation. It is created, and given its
     * request callback, on this instance's first onCreate.
     */
    private ProductListAdapter productAdapter = null;
    private MallHeaderView headerView;

    /**
     * A new sort order gives the adapter the order's code and reloads the list through the
     * adapter's onRefresh.
     */
    @Override
    public void onOrderChanged(ListSorter.ProductOrder order) {
        productAdapter.setOrderType(order.getCode());
        productAdapter.onRefresh();
    }

    /**
     * No action is taken on these paging callbacks from the controller.
     */
    @Override
    public void onRefresh(int pageIndex) {

    }

    @Override
    public void onLoadMore(int pageIndex) {

    }

    @Override
    public void onLoadDone(int pagerIndex) {

    }

    @Override
    public void onLoadError(String errorMsg) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (productAdapter == null) {
            productAdapter = new ProductListAdapter(getActivity());
            productAdapter.setNewRequestHandleCallback(this);
        }
        // The controller and header are rebuilt on every onCreate; the adapter above is kept for
        // the life of this fragment instance.
        dragController = new DragListviewController(getActivity());
        dragController.setPullRefreshEnable(true);
        headerView = new MallHeaderView(getActivity());
        headerView.setListOrderChangeListener(this);
        dragController.setLoadAdapter(productAdapter, this);
        dragController.addHeadView(headerView);

    }

    @Override
    protected View onInflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_container_layout, container, false);
    }

    @Override
    protected void onInitView(View view) {
        container = (ViewGroup) view.findViewById(R.id.container);
        dragController.setViewGroup(container, false);
        // With data kept from an earlier view, the list is shown without reloading. If the stored
        // response's pagination is on its last page, pull-to-load is turned off so no further page
        // is asked for.
        if (productAdapter == null || productAdapter.isEmpty()) {
            dragController.requestRefresh();
        } else {
            if (((ProductListResponse) productAdapter.getResponse()).pagination.isLastPage()) {
                dragController.setPullLoadEnable(false);
            }
            dragController.showListView();
        }
    }
}
