/*
 * Shows the gift home screen: a banner carousel and tab header above a pull-to-refresh list of
 * gifts. The data lives in the static GiftMainFragment.homeResponse, which is filled either by the
 * parent GiftMainFragment or by a refresh here. showContent builds the banner from it and picks
 * the gift list by GiftMainFragment.giftListType, where 1 selects selectedGifts and any other
 * value guessLikeGifts. The view is inflated anew each time, but the header and list controller
 * are created once and reattached to the new container. Failed loads show an error view whose taps
 * retry the request.
 */
package com.elsavia.giftdaily.gift;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.bd.aide.lib.util.ScreenUtils;
import cn.bd.aide.lib.util.ToastUtils;
import cn.bd.aide.lib.view.listview.ListViewListener;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.ApiHelper;
import com.elsavia.giftdaily.net.ErrorCode;
import com.elsavia.giftdaily.net.ServerResponse;
import com.elsavia.giftdaily.net.ResponseCallback;
import com.elsavia.giftdaily.abs.AbsFragment;
import com.elsavia.giftdaily.abs.DragListviewController;
import com.elsavia.giftdaily.common.WebViewActivity;
import com.elsavia.giftdaily.game.GameDetailActivity;
import com.elsavia.giftdaily.gift.request.GiftHomeRequest;
import com.elsavia.giftdaily.gift.adapter.GiftListAdapter;
import com.elsavia.giftdaily.gift.response.GiftHomeBannerResponse;
import com.elsavia.giftdaily.gift.response.GiftHomeResponse;
import com.elsavia.giftdaily.gift.view.GiftIndexHeadView;
import com.elsavia.giftdaily.view.LoadingView;
import com.elsavia.giftdaily.view.convenientbanner.ConvenientBanner;
import com.elsavia.giftdaily.view.convenientbanner.listener.OnBannerClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼包列表
 */
public class GiftFragment extends AbsFragment implements GiftIndexHeadView.OnListTabClickListener {

    private ViewGroup container;
    private DragListviewController listController;
    private GiftIndexHeadView headView;

    private ConvenientBanner banner;
    private GiftListAdapter listAdapter;

    /**
     * Reads the tapped banner's type from the shared homeResponse. Type 9 opens a game detail and
     * 3 a gift detail, each with the banner's id; 4 opens a web page with its subject and url. Any
     * other type does nothing.
     */
    private void openBanner(int index) {
        switch (GiftMainFragment.homeResponse.bannerResponseList.get(index).type){
            case 9:
                GameDetailActivity.start(getContext(), GiftMainFragment.homeResponse.bannerResponseList.get(index).id);
                break;
            case 3:
                GiftDetailActivity.start(getContext(), GiftMainFragment.homeResponse.bannerResponseList.get(index).id);
                break;
            case 4:
                WebViewActivity.start(getContext(), GiftMainFragment.homeResponse.bannerResponseList.get(index).subject, GiftMainFragment.homeResponse.bannerResponseList.get(index).url);
                break;
        }
    }

    /**
     * Reloads the home data on pull-to-refresh or on a tap of the loading view. On success the
     * shared response is replaced and the content redrawn; both outcomes stop the refresh
     * indicator.
     */
    private void requestHome(){
        onNewRequest(ApiHelper.request(getContext(), GiftHomeRequest.create(), new ResponseCallback<GiftHomeResponse>() {
            @Override
            public void onSuccess(GiftHomeResponse requestResponse, ServerResponse requestInfo) {
                GiftMainFragment.homeResponse = requestResponse;
                showContent();
                listController.stopRefresh();
            }

            @Override
            public void onError(GiftHomeResponse requestResponse, ServerResponse requestInfo, ErrorCode error) {
                listController.getLoadingView().showError();
                listController.stopRefresh();
                // The server's own error text is preferred. The ErrorCode message is used when the
                // reply is null or its error text is empty.
                if(requestResponse != null && !TextUtils.isEmpty(requestResponse.error)){
                    ToastUtils.show(getContext(), requestResponse.error);
                }else{
                    ToastUtils.show(getContext(), error.message);
                }

            }
        }));
    }

    public void showContent() {
        // Returns early until home data has arrived, which covers the call from onInitView before
        // any request has finished.
        if (GiftMainFragment.homeResponse == null) return;
        List<String> banners = new ArrayList<>();
        if(GiftMainFragment.homeResponse.bannerResponseList != null) {
            // Image urls are collected in list order, so a banner click position maps back to the
            // same entry in bannerResponseList inside openBanner.
            for (GiftHomeBannerResponse response : GiftMainFragment.homeResponse.bannerResponseList) {
                banners.add(response.mbpic);
            }
            // The banner gets two indicator drawables and turns pages every 3000 ms; clicks are
            // routed to openBanner with the page position.
            banner.setImageUrls(banners).setPageIndicator(new int[]{R.drawable.white_indicator, R.drawable.red_indicator}).startTurning(3000L).setOnItemClickListener(new OnBannerClickListener() {
                @Override
                public void onItemClick(int position) {
                    openBanner(position);
                }
            });
        }

        // The adapter and list listener are created on the first call only. Later calls, such as
        // after a refresh, just swap the chosen list into the existing adapter.
        if(listAdapter == null){
            listAdapter = new GiftListAdapter(getContext(), GiftMainFragment.giftListType == 1 ? GiftMainFragment.homeResponse.selectedGifts : GiftMainFragment.homeResponse.guessLikeGifts);
            listController.setAbsAdapter(listAdapter, new ListViewListener() {
                @Override
                public void onLoadMore() {

                }

                @Override
                public void onRefresh() {
                    requestHome();
                }
            });
        }else{
            listAdapter.setList(GiftMainFragment.giftListType == 1 ? GiftMainFragment.homeResponse.selectedGifts : GiftMainFragment.homeResponse.guessLikeGifts);
        }

    }

    /**
     * The tab index argument is not read; the list is chosen from the shared giftListType, so that
     * value has to be set before this is called.
     */
    @Override
    public void onTabChanged(int tabIndex) {
        // 切换礼包列表数据
        listAdapter.setList(GiftMainFragment.giftListType == 1 ? GiftMainFragment.homeResponse.selectedGifts : GiftMainFragment.homeResponse.guessLikeGifts);
    }

    /**
     * Called by the parent after its home request fails. It shows the error view and makes taps on
     * the empty, error and network views retry through requestHome. It does nothing if the list
     * controller has not been created yet.
     */
    public void bindLoadingView(){
        if(listController != null) {
            listController.getLoadingView().showError();
            listController.getLoadingView().setLoadingViewListener(new LoadingView.LoadingViewListener() {
                @Override
                public void onCustomViewClicked() {

                }

                @Override
                public void onEmptyViewClicked() {
                    requestHome();
                }

                @Override
                public void onErrorViewClicked() {
                    requestHome();
                }

                @Override
                public void onNetworkViewClicked() {
                    requestHome();
                }

                @Override
                public void onLoadingViewClicked() {

                }
            });
        }
    }


    @Override
    protected View onInflateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return inflater.inflate(R.layout.activity_container_layout, null);
    }

    @Override
    protected void onInitView(View view) {
        // The header, banner and list controller survive view rebuilds, so only the first pass
        // creates them.
        container = (ViewGroup) view.findViewById(R.id.container);
        if (headView == null) {
            headView = new GiftIndexHeadView(getContext());
            headView.setOnListTabClickListener(this);
            banner = (ConvenientBanner) headView.findViewById(R.id.gift_banner);
            ViewGroup.LayoutParams params = banner.getLayoutParams();
            // The banner height is half the screen width; a 1080 px wide screen gives 540 px.
            params.height = (int) (ScreenUtils.getScreenWidth(getContext()) / 2.0F);
            banner.setLayoutParams(params);
        }
        if (listController == null) {
            listController = new DragListviewController(getContext());
            listController.addHeadView(headView);
        }
        // Each new container is handed to the same controller, and showContent then fills it from
        // any data already loaded.
        listController.setViewGroup(container, false);
        showContent();
    }

}
