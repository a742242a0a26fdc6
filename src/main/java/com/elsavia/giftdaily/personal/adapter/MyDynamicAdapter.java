/*
 * Pages through the dynamic entries of the user whose id is given at construction, sending one
 * UserUidPageAction request per page. Each response returns through the per-mode callback into the
 * inherited success or error handling. Its list then becomes rows drawn by DynamicController.
 * Paging stops when a page comes back with fewer than 20 entries.
 */
package com.elsavia.giftdaily.personal.adapter;

import android.content.Context;

import com.elsavia.giftdaily.abs.AbsResponse;
import com.elsavia.giftdaily.abs.ListItemController;
import com.elsavia.giftdaily.abs.LoadAdapter;
import com.elsavia.giftdaily.net.ApiRequest;
import com.elsavia.giftdaily.net.ErrorCode;
import com.elsavia.giftdaily.net.ResponseCallback;
import com.elsavia.giftdaily.net.ServerResponse;
import com.elsavia.giftdaily.personal.action.UserUidPageAction;
import com.elsavia.giftdaily.personal.controller.DynamicController;
import com.elsavia.giftdaily.personal.respone.DynamicListResponse;
import com.elsavia.giftdaily.personal.respone.DynamicResponse;

import java.util.List;

public class MyDynamicAdapter extends LoadAdapter {

    private long userId;

    public MyDynamicAdapter(Context context, long userId) {
        super(context);
        this.userId = userId;
    }

    /**
     * Position 1 is set on the first entry of page 1 only; the list is returned even when null.
     */
    public List<DynamicResponse> extractDynamics(DynamicListResponse response) {
        if (this.page == 1) {
            // 第一页时将第一项的 position 设为 1
            List<DynamicResponse> dynamics = response.mDynamicList;
            if (dynamics != null && dynamics.size() > 0)
                dynamics.get(0).position = 1;
        }
        return response.mDynamicList;
    }

    public boolean isLastPageResponse(DynamicListResponse response) {
        // The page size of 20 is the boundary: 19 entries or fewer ends paging, while exactly 20
        // allows another request. A null response is not the last page.
        return response != null && response.mDynamicList.size() < 20;
    }

    @Override
    public List<DynamicResponse> buildPageFrom(AbsResponse page) {
        return extractDynamics((DynamicListResponse) page);
    }

    @Override
    public ResponseCallback<DynamicListResponse> createResponseListener(final LoadAdapter.ListViewCallback.ReqMode reqMode) {
        return new ResponseCallback<DynamicListResponse>() {
            @Override
            public void onSuccess(DynamicListResponse response, ServerResponse rawResponse) {
                onSucceedInternal(response, rawResponse, reqMode);
            }

            @Override
            public void onError(DynamicListResponse response, ServerResponse rawResponse, ErrorCode errorCode) {
                // The callback's own default error behaviour runs first, then the adapter's error
                // handling for this request mode.
                super.onError(response, rawResponse, errorCode);
                onErrorInternal(response, rawResponse, errorCode, reqMode);
            }
        };
    }

    @Override
    public boolean isLastPage(AbsResponse page) {
        return isLastPageResponse((DynamicListResponse) page);
    }

    @Override
    public ListItemController<DynamicResponse> onNewController() {
        return new DynamicController();
    }

    @Override
    public ApiRequest onNewRequest(int page) {
        return UserUidPageAction.newInstance(userId, page);
    }
}
