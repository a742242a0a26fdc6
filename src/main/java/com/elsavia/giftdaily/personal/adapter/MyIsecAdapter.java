/*
 * Feeds pages of IsecResposne rows into LoadAdapter. Page numbers become MyIsecListAction
 * requests, and successful replies go with their request mode to the base success handler. Each
 * IsecListResponse gives mIsecListResponse as the page and its pagination as the end-of-list
 * signal. Rows are drawn by IsecItemController, built without arguments.
 */
package com.elsavia.giftdaily.personal.adapter;

import android.content.Context;

import com.elsavia.giftdaily.net.ApiRequest;
import com.elsavia.giftdaily.net.ResponseCallback;
import com.elsavia.giftdaily.net.ServerResponse;
import com.elsavia.giftdaily.abs.AbsResponse;
import com.elsavia.giftdaily.abs.ListItemController;
import com.elsavia.giftdaily.abs.LoadAdapter;
import com.elsavia.giftdaily.isec.response.IsecListResponse;
import com.elsavia.giftdaily.isec.response.IsecResposne;
import com.elsavia.giftdaily.personal.controller.IsecItemController;
import com.elsavia.giftdaily.personal.action.MyIsecListAction;

import java.util.List;

public class MyIsecAdapter extends LoadAdapter {
    public MyIsecAdapter(Context context) {
        super(context);
    }

    @Override
    public ApiRequest onNewRequest(int page) {
        return MyIsecListAction.newInstance(page);
    }

    @Override
    public ResponseCallback<IsecListResponse> createResponseListener(final ListViewCallback.ReqMode src) {
        // Only onSuccess is overridden, so this callback does not route failures to
        // onErrorInternal; they get whatever ResponseCallback does on its own.
        return new ResponseCallback<IsecListResponse>() {
            @Override
            public void onSuccess(IsecListResponse response, ServerResponse info) {
                onSucceedInternal(response, info, src);
            }
        };
    }

    @Override
    public ListItemController<IsecResposne> onNewController() {
        return new IsecItemController();
    }

    @Override
    public List buildPageFrom(AbsResponse response) {
        return getIsecs((IsecListResponse) response);
    }

    @Override
    public boolean isLastPage(AbsResponse response) {
        return isLastIsecPage((IsecListResponse) response);
    }

    /**
     * On page 1 only, sets position to 1 on the first row before returning the response's own
     * list.
     */
    public List<IsecResposne> getIsecs(IsecListResponse response) {
        // Flag the first item of the first page
        if(page == 1 && response.mIsecListResponse!= null && response.mIsecListResponse.size() > 0){
            response.mIsecListResponse.get(0).position = 1;
        }
        return response.mIsecListResponse;
    }

    /**
     * The end of the list comes from pagination, not from counting rows.
     */
    public boolean isLastIsecPage(IsecListResponse response) {
        return  response.pagination.isLastPage();
    }
}
