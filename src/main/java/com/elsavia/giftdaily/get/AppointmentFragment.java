/*
 * Shows a list of game appointments inside a drag list controller, with an AppointmentTop header
 * above the rows. onInitView connects the adapter, header, container and this listener. The
 * controller then reports loads back through the listener methods. After page 1 loads, the header
 * is filled from the adapter's response. The scroll callbacks keep isScrolling and isAtTop up to
 * date.
 */
package com.elsavia.giftdaily.get;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsFragment;
import com.elsavia.giftdaily.abs.DragListviewController;
import com.elsavia.giftdaily.get.adapter.GameAppointmentListAdapter;
import com.elsavia.giftdaily.get.response.GameAppointmentListResponse;
import com.elsavia.giftdaily.get.view.AppointmentTop;
import com.elsavia.giftdaily.get.view.EventDragListController;
import com.umeng.analytics.MobclickAgent;

/**
 * 游戏 预约 Fragment
 */


public class AppointmentFragment extends AbsFragment implements AbsListView.OnScrollListener, DragListviewController.DragListViewControllerListener {

    private DragListviewController listController;
    private GameAppointmentListAdapter adapter;
    private AppointmentTop headerView;
    private ViewGroup container;

    private boolean isScrolling;
    private boolean isAtTop;

    @Override
    protected View onInflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_container_layout, container, false);
    }

    @Override
    protected void onInitView(View view) {

        container = (ViewGroup) view.findViewById(R.id.container);
        headerView = new AppointmentTop(getActivity());
        listController = new EventDragListController(getActivity(), "Appointment_onRefresh");
        // Pull-to-refresh is enabled here, unlike the other list tabs in this package.
        listController.setPullRefreshEnable(true);
        adapter = new GameAppointmentListAdapter(getActivity());
        adapter.setNewRequestHandleCallback(this);

        listController.setLoadAdapter(adapter, this);
        listController.addHeadView(headerView);
        listController.setViewGroup(container, true);
        // setOnScrollListener replaces any listener already on the list, so this fragment becomes
        // the one that receives scroll callbacks.
        listController.getListView().setOnScrollListener(this);


    }

    @Override
    public void onLoadDone(int page) {
        // Only page 1 updates the header, and later pages leave it as it was.
        if (page == 1) {
            if (adapter.getResponse() != null) {
                // The cast assumes the adapter's response is a GameAppointmentListResponse; its
                // recommend_top goes to the header.
                GameAppointmentListResponse recommend = (GameAppointmentListResponse) adapter.getResponse();
                headerView.setGameDetail(recommend.recommend_top);
            }
        }
    }

    @Override
    public void onRefresh(int page) {
    }

    @Override
    public void onLoadMore(int page) {
        // Logs a load-more analytics event through MobclickAgent.
        MobclickAgent.onEvent(getActivity(), "Appointment_onLoadMore");
    }

    @Override
    public void onLoadError(String errorMsg) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 0 is AbsListView.SCROLL_STATE_IDLE, so any other state counts as scrolling.
        isScrolling = scrollState != 0;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Recomputed on every scroll callback, and true only while firstVisibleItem is 0.
        isAtTop = false;
        if (firstVisibleItem == 0) {
            isAtTop = true;
        }
    }
}
