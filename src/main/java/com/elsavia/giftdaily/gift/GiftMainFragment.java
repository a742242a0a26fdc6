/*
 * Hosts the gift and mall pages under a two-tab bar, swapping child fragments into R.id.content,
 * and fetches the gift home data that GiftFragment reads. The home data, the selected tab and the
 * gift list type are static fields shared with GiftFragment, so they outlive this instance. The
 * home request runs when the page is visible, either at view setup or when the visibility hint
 * turns true while the fragment is attached. On success it redraws the gift page only if that tab
 * is current; on failure it asks the gift page to show its retry view.
 */
package com.elsavia.giftdaily.gift;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.ApiHelper;
import com.elsavia.giftdaily.net.ErrorCode;
import com.elsavia.giftdaily.net.ServerResponse;
import com.elsavia.giftdaily.net.ResponseCallback;
import com.elsavia.giftdaily.abs.AbsFragment;
import com.elsavia.giftdaily.gift.request.GiftHomeRequest;
import com.elsavia.giftdaily.gift.response.GiftHomeResponse;
import com.elsavia.giftdaily.mall.MallFragment;
import com.elsavia.giftdaily.search.GlobalSearchActivity;
import com.elsavia.giftdaily.view.CornerTabBar;

/**
 * 礼包一级界面
 */
public class GiftMainFragment extends AbsFragment implements CornerTabBar.CornerTabListener {

    /**
     * Shared and static: written by loadHome here and by GiftFragment's refresh, and read by
     * GiftFragment. It stays null until the first successful load.
     */
    public static GiftHomeResponse homeResponse;
    /**
     * 1 is the gift tab and 2 the mall tab. Because the field is static, onInitView restores the
     * last choice when the view is rebuilt.
     */
    public static int currentTab = 1;
    public static int giftListType = 1;

    private FragmentManager fragmentManager;
    private CornerTabBar tabBar;

    private GiftFragment giftFragment;
    private MallFragment mallFragment;

    /**
     * Creates the child fragment manager and both child fragments once, keeping them across view
     * rebuilds. switchTab and loadHome rely on them, so this must run before either.
     */
    private void initFragments() {
        if (fragmentManager == null) {
            fragmentManager = getChildFragmentManager();
        }
        if (giftFragment == null) {
            giftFragment = new GiftFragment();
        }
        if (mallFragment == null) {
            mallFragment = new MallFragment();
        }
    }

    private void loadHome() {
        onNewRequest(ApiHelper.request(getContext(), GiftHomeRequest.create(), new ResponseCallback<GiftHomeResponse>() {
            @Override
            public void onSuccess(GiftHomeResponse requestResponse, ServerResponse requestInfo) {
                homeResponse = requestResponse;
                // 当前为礼包页时刷新礼包列表
                if(currentTab == 1){
                    giftFragment.showContent();
                }
            }

            @Override
            public void onError(GiftHomeResponse requestResponse, ServerResponse requestInfo, ErrorCode error) {
                if (giftFragment != null) giftFragment.bindLoadingView();
            }
        }));
    }

    /**
     * Replaces the content area with the chosen child and records the tab; indexes other than 1
     * and 2 are ignored.
     */
    public void switchTab(int tabIndex) {
        switch (tabIndex) {
            case 1:
                fragmentManager.beginTransaction().replace(R.id.content, giftFragment).commit();
                currentTab = 1;
                break;
            case 2:
                fragmentManager.beginTransaction().replace(R.id.content, mallFragment).commit();
                currentTab = 2;
                break;
        }
    }

    @Override
    public void onTabChanged(int index) {
        switchTab(index);
    }

    /**
     * Only stores the index. The shown child changes only when switchTab next runs.
     */
    public void setCurrentTab(int index) {
        currentTab = index;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_search_btn:
                // Search opens with 2 from the gift tab and 3 from the mall tab.
                switch (currentTab) {
                    case 1:
                        GlobalSearchActivity.start(getContext(), 2);
                        break;
                    case 2:
                        GlobalSearchActivity.start(getContext(), 3);
                        break;
                }
                break;
        }
    }

    @Override
    protected View onInflateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_gift_main_layout, viewGroup, false);
    }

    @Override
    protected void onInitView(View view) {
        tabBar = (CornerTabBar) view.findViewById(R.id.tab_bar);
        tabBar.setTabListener(this);
        tabBar.setTabTitles(new String[]{getString(R.string.gift_title), getString(R.string.mall_title)});
        initFragments();
        // initFragments runs before selectTab so that the child fragments exist if the tab bar
        // reports the selection through onTabChanged.
        tabBar.selectTab(currentTab);
        setClickable(view, R.id.head_search_btn);
        // A pager can mark the page visible before it is attached; the home data then loads here.
        if (getUserVisibleHint()) {
            loadHome();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The home data is requested again each time this page becomes visible once attached.
        if (isVisibleToUser && isAdded()) {
            // initFragments runs first so that giftFragment exists before the reply reaches
            // loadHome's callbacks.
            initFragments();
            loadHome();
        }
    }
}
