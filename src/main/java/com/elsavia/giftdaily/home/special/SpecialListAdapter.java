/*
 * Pages through the special list and renders each entry by inflating a
 * HomeHistorySpecialController view into a LinearLayout supplied by the caller. onNewRequest
 * builds a SpecialListAction for the page number it is given. The listener from
 * createResponseListener handles a reply in a fixed order: it releases all videos, stores the
 * response, reports whether this is the last page, clears and refills the container on refresh or
 * appends on load-more, and then calls onPostRequest. Errors go to onErrorInternal with the same
 * request mode.
 */
package com.elsavia.giftdaily.home.special;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.elsavia.giftdaily.abs.AbsResponse;
import com.elsavia.giftdaily.abs.ListItemController;
import com.elsavia.giftdaily.abs.LoadAdapter;
import com.elsavia.giftdaily.home.action.SpecialListAction;
import com.elsavia.giftdaily.home.item.HomeHistorySpecialController;
import com.elsavia.giftdaily.home.response.HomeSpecialInfo;
import com.elsavia.giftdaily.home.response.SpecialListResponse;
import com.elsavia.giftdaily.net.ApiRequest;
import com.elsavia.giftdaily.net.ErrorCode;
import com.elsavia.giftdaily.net.ResponseCallback;
import com.elsavia.giftdaily.net.ServerResponse;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏专题列表的适配器
 */

public class SpecialListAdapter extends LoadAdapter {


    LinearLayout container;
    int siteId;
    int specialType;

    public SpecialListAdapter(Context context, LinearLayout container, int siteId, int specialType) {
        super(context);
        this.siteId = siteId;
        this.specialType = specialType;
        this.container = container;
    }


    /**
     * Creates a new controller for each entry, then inflates it, binds it and appends the view in
     * list order; an empty list adds nothing.
     */
    private void addSpecialViews(List<HomeSpecialInfo> list) {

        for (int i = 0; i < list.size(); i++) {
            HomeHistorySpecialController homeSpecialController = new HomeHistorySpecialController();
            View v = homeSpecialController.inflate(mContext);
            homeSpecialController.bindData(mContext, list.get(i), v);
            container.addView(v);
        }
    }

    public List<HomeSpecialInfo> extractSpecials(SpecialListResponse response) {
        return response.specialList;
    }

    // 每页 10 条
    public boolean isLastPageOf(SpecialListResponse response) {
        // Counts 10 items per page. With a totalCount of 25, page 2 gives 20 and is not last,
        // while page 3 gives 30 and is last; a totalCount of 0 makes page 1 last.
        return response.pagination.page * 10 >= response.pagination.totalCount;
    }

    @Override
    public List buildPageFrom(AbsResponse abstractResponse) {
        // The cast requires a SpecialListResponse; any other response type throws
        // ClassCastException.
        return extractSpecials((SpecialListResponse) abstractResponse);
    }

    @Override
    public ApiRequest onNewRequest(int page) {
        return SpecialListAction.newInstance(siteId, specialType, page);
    }

    @Override
    public boolean isLastPage(AbsResponse abstractResponse) {
        return isLastPageOf((SpecialListResponse) abstractResponse);
    }

    @Override
    public ResponseCallback<SpecialListResponse> createResponseListener(final ListViewCallback.ReqMode mode) {
        return new ResponseCallback<SpecialListResponse>() {
            @Override
            public void onSuccess(SpecialListResponse response,
                          ServerResponse serverResponse) {
                // Releases every GSYVideoPlayer video before the container's views are removed or
                // added.
                GSYVideoPlayer.releaseAllVideos();
                mResponse = response;
                List<HomeSpecialInfo> list = (List<HomeSpecialInfo>) extractSpecials(response);
                // A null specialList becomes an empty list, so addSpecialViews below still runs
                // without a null check.
                if (list == null) {
                    list = new ArrayList<HomeSpecialInfo>();
                }

                //根据是否为最后一页来隐藏或显示相关ui
                if (listViewCallback != null) {
                    // Each outcome passes the request mode along, so the callback can tell a
                    // refresh from a load-more.
                    if (isLastPageOf(response)) {
                        listViewCallback.onLastPage(mode);
                    } else {
                        listViewCallback.onNotLastPage(mode);
                    }
                }

                //下拉刷新的情况
                if (mode == ListViewCallback.ReqMode.onRefresh) {
                    // On refresh the old special views are removed before the new page is added;
                    // without this, the first page would be appended after stale entries.
                    container.removeAllViews();
                    addSpecialViews(list);

                } else {
                    //上拉加载更多的情况
                    addSpecialViews(list);
                }
                if(listViewCallback != null){
                    // Runs only after the new views are in the container, which ends the request
                    // cycle for this mode.
                    listViewCallback.onPostRequest(mode);
                }
            }

            @Override
            public void onError(SpecialListResponse response,
                          ServerResponse serverResponse, ErrorCode code) {
                // Passes the mode to the shared error handling, so it can react to a failed
                // refresh and a failed load-more differently.
                onErrorInternal(response, serverResponse, code, mode);
            }
        };
    }

    @Override
    public ListItemController<HomeSpecialInfo> onNewController() {
        // Returns a fresh controller of the same type that addSpecialViews uses.
        return new HomeHistorySpecialController();
    }
}
