/*
 * Fragment showing a pull-to-refresh welfare list, driven by a DragListviewController with a
 * WelfareGiftHeaderView as its header. onInitView wires the list, adapter, header and scroll
 * tracking and starts the first refresh. Scroll callbacks keep the atTop and scrolling flags that
 * onReady and scrollToTop rely on. Two broadcast receivers registered in onCreate refresh the
 * header's credit and clear its attend-gift flag, and they are unregistered in onDestroy. The
 * response fields are static, so every instance of the fragment shares them.
 */
package com.elsavia.giftdaily.welfare;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsFragment;
import com.elsavia.giftdaily.abs.DragListviewController;
import com.elsavia.giftdaily.get.view.ReadyCallback;
import com.elsavia.giftdaily.search.GlobalSearchActivity;
import com.elsavia.giftdaily.utils.ScrollPositionTracker;
import com.elsavia.giftdaily.view.guide.GuideOverlay;
import com.elsavia.giftdaily.welfare.adapter.WelfareFragmentAdapter;
import com.elsavia.giftdaily.welfare.response.AttendGiftListResponse;
import com.elsavia.giftdaily.welfare.response.WelfareFramentResponse;
import com.elsavia.giftdaily.welfare.view.WelfareGiftHeaderView;
import com.umeng.analytics.MobclickAgent;

/**
 * The fragment is its own scroll listener, list-load listener and adapter callback, so the events
 * of all three reach this one object.
 */
public class WelfareGiftFragment extends AbsFragment implements AbsListView.OnScrollListener, DragListviewController.DragListViewControllerListener, ReadyCallback {

    public WelfareGiftHeaderView headerView;

    private DragListviewController listController;
    private WelfareFragmentAdapter adapter;
    private boolean scrolling;
    private AccountReceiver accountReceiver;
    private ScrollPositionTracker scrollHelper;
    /**
     * Static and shared; it is filled outside this file, read by onLoadDone for the header's hot
     * games, and cleared in onDestroy.
     */
    public static WelfareFramentResponse welfareResponse;
    public static AttendGiftListResponse attendGiftList ;

    /**
     * Broadcasting this action reaches AttendGiftResetRequest, which clears the header's
     * attendGiftRequested flag.
     */
    public static String attendGiftRequestAction="com.elsavia.giftdaily.welfare.ATTEND_GIFT_REQUEST_ACTION";
    public static int defaultPage = 1;
    private boolean visible;
    private AttendGiftResetRequest resetReceiver;

    // Refreshes when the list is already at the top, otherwise scrolls back to the start.
    @Override
    public void onReady() {
        try {
            if (atTop)
                listController.requestRefresh();
            else
                scrollToTop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A fling still in progress is stopped first, so that it does not keep moving the list after
     * the jump to the start.
     */
    public void scrollToTop() {
        try {
            if (scrolling)
                listController.stopScroll();
            listController.scrollToStart();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set by onScroll whenever the first visible item is 0; onReady uses it to choose between
     * refreshing and scrolling up.
     */
    private boolean atTop;
    GuideOverlay guide;
    View searchView;
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_search:
                GlobalSearchActivity.start(getContext(), 1);
                break;
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        accountReceiver = new AccountReceiver();
        // Both receivers are registered on the host activity here and must be unregistered on that
        // same activity in onDestroy.
        IntentFilter filter = new IntentFilter("com.elsavia.giftdaily.intent.account");
        getActivity().registerReceiver(accountReceiver, filter);
        resetReceiver = new AttendGiftResetRequest();
        getActivity().registerReceiver(resetReceiver,new IntentFilter(attendGiftRequestAction));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(accountReceiver);
        getActivity().unregisterReceiver(resetReceiver);

        // Clearing the static response on destroy keeps a later instance from binding stale data
        // before its own load sets it again.
        welfareResponse = null;
        
    }

    @Override
    protected View onInflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the root layout's own layout params are therefore not
        // applied.
        return inflater.inflate(R.layout.fragment_welfare_layout, null);
    }

    @Override
    protected void onInitView(View view) {
        ViewGroup container = (ViewGroup) view.findViewById(R.id.container);

        
        searchView = view.findViewById(R.id.iv_search);

        listController = new DragListviewController(getContext());
        listController.setShowEmptyView(false);
        adapter = new WelfareFragmentAdapter(getContext());
        scrollHelper = new ScrollPositionTracker();
        listController.getListView().setOnScrollListener(this);
        adapter.setNewRequestHandleCallback(this);
        listController.setLoadAdapter(adapter, this);

        headerView = new WelfareGiftHeaderView(getActivity());
        listController.addHeadView(headerView);

        listController.setPullRefreshEnable(true);
        listController.setPullLoadEnable(true);
        // The list is attached into R.id.container; the header must be added before this call, and
        // the first refresh comes after it.
        listController.setViewGroup(container, false);
        listController.requestRefresh();
        setClickable(view, R.id.iv_search);
    }

    @Override
    public void onLoadDone(int loadType) {
        // Only load type 1 rebinds the hot games, and only once the adapter has a response; the
        // static welfareResponse is what is bound.
        if (loadType == 1 && adapter.getResponse() != null) {
            headerView.bindHotGames(welfareResponse);
        }
    }

    @Override
    public void onLoadError(String message) {

    }

    @Override
    public void onLoadMore(int loadType) {

    }

    @Override
    public void onRefresh(int loadType) {
        // Records an analytics event for each refresh.
        MobclickAgent.onEvent(getContext(), "welfare_on_refresh");
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Reset before each check, so atTop is true only while item 0, the header, is the first
        // visible row.
        atTop = false;
        if (firstVisibleItem == 0) {
            atTop = true;
        }
        // The last argument is the first visible position and 2 is a fixed threshold passed to the
        // tracker.
        scrollHelper.handleScroll(this, listController, 2, view, firstVisibleItem);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Any state other than 0 (idle) counts as scrolling, flings included.
        scrolling = scrollState != 0;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.visible = isVisibleToUser;
        // The visibility hint can arrive before onInitView has created the header, so the
        // refreshes run only once it exists and the fragment has become visible.
        if (headerView != null && isVisibleToUser) {
            headerView.refreshCredit();
            headerView.showIntegralHint();
            if (headerView != null) {
                headerView.loadHotkeys();
                // Passes the header's own flag back in, so whether the attend gifts are loaded
                // again depends on that flag, which the reset broadcast clears.
                headerView.loadAttendGifts(headerView.attendGiftRequested);
            }
        }
    }

    private class AccountReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast with the account action refreshes the header's credit.
            headerView.refreshCredit();
        }
    }

    public class AttendGiftResetRequest extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            // The header may not exist yet; the flag is cleared only when it does.
            if(headerView!=null){
                headerView.attendGiftRequested=false;
            }
        }
    }
}
