/*
 * Feeds pages of FansResponse rows into LoadAdapter. Page numbers become MyFansAction requests,
 * and replies go with their request mode to the base success or error handler. Each
 * FansListResponse gives its mFans list both as the page and as the end test. Rows are drawn by
 * FansItemController, which is given this adapter.
 */
package com.elsavia.giftdaily.personal.adapter;

import android.content.Context;

import com.elsavia.giftdaily.net.ApiRequest;
import com.elsavia.giftdaily.net.ErrorCode;
import com.elsavia.giftdaily.net.ResponseCallback;
import com.elsavia.giftdaily.net.ServerResponse;
import com.elsavia.giftdaily.abs.AbsResponse;
import com.elsavia.giftdaily.abs.ListItemController;
import com.elsavia.giftdaily.abs.LoadAdapter;
import com.elsavia.giftdaily.personal.action.MyFansAction;
import com.elsavia.giftdaily.personal.controller.FansItemController;
import com.elsavia.giftdaily.personal.respone.FansListResponse;
import com.elsavia.giftdaily.personal.respone.FansResponse;

import java.util.List;

public class MyFansAdapter extends LoadAdapter {
    public MyFansAdapter(Context context) {
        super(context);
    }

    @Override
    public ApiRequest onNewRequest(int page) {
        return MyFansAction.newInstance(page);
    }

    @Override
    public ResponseCallback<FansListResponse> createResponseListener(final ListViewCallback.ReqMode src) {
        return new ResponseCallback<FansListResponse>() {
            @Override
            public void onSuccess(FansListResponse response, ServerResponse info) {
                onSucceedInternal(response, info, src);
            }

            @Override
            public void onError(FansListResponse response, ServerResponse info, ErrorCode code) {
                onErrorInternal(response, info, code, src);
            }
        };
    }

    @Override
    public ListItemController<FansResponse> onNewController() {
        return new FansItemController(this);
    }

    @Override
    public List buildPageFrom(AbsResponse response) {
        return getFans((FansListResponse) response);
    }

    @Override
    public boolean isLastPage(AbsResponse response) {
        return isLastFansPage((FansListResponse) response);
    }

    /**
     * A null response counts as not last; otherwise fewer than 20 fans ends the list, e.g. 12
     * stops loading and exactly 20 asks for another page.
     */
    public boolean isLastFansPage(FansListResponse response) {
        return response != null && response.mFans.size() < 20;
    }

    /**
     * On page 1 only, sets position to 1 on the first fan; later pages and empty lists are
     * returned untouched, and the list is the response's own.
     */
    public List<FansResponse> getFans(FansListResponse response) {
        // Flag the first item of the first page
        if(page == 1 && response.mFans != null && response.mFans.size() > 0){
            response.mFans.get(0).position = 1;
        }
        return response.mFans;
    }
}
