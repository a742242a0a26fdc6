/*
 * Feeds pages of MineOpinionResponse rows into LoadAdapter. Page numbers become MineOpinionAction
 * requests, and replies go with their request mode to the base success or error handler. Each
 * MineOpinionListResponse gives its list field as the page and its pagination fields as the end
 * test. Rows are drawn by MineOpinionItemController, which is given this adapter.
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
import com.elsavia.giftdaily.personal.controller.MineOpinionItemController;
import com.elsavia.giftdaily.personal.action.MineOpinionAction;
import com.elsavia.giftdaily.personal.respone.MineOpinionListResponse;
import com.elsavia.giftdaily.personal.respone.MineOpinionResponse;

import java.util.List;

public class MineOpinionAdapter extends LoadAdapter {

    public MineOpinionAdapter(Context context) {
        super(context);
    }

    @Override
    public ApiRequest onNewRequest(int page) {
        return MineOpinionAction.newInstance(page);
    }

    @Override
    public ResponseCallback<MineOpinionListResponse> createResponseListener(final ListViewCallback.ReqMode src) {
        return new ResponseCallback<MineOpinionListResponse>() {
            @Override
            public void onSuccess(MineOpinionListResponse response, ServerResponse info) {
                onSucceedInternal(response, info, src);
            }

            // Errors carry the same src as successes, so both outcomes reach the base class tagged
            // with the request's mode.
            @Override
            public void onError(
                    MineOpinionListResponse response,
                    ServerResponse info, ErrorCode code) {
                onErrorInternal(response, info, code, src);
            }
        };
    }

    @Override
    public ListItemController<MineOpinionResponse> onNewController() {
        return new MineOpinionItemController(this);
    }

    @Override
    public List buildPageFrom(
            AbsResponse response) {
        return getOpinions((MineOpinionListResponse) response);
    }

    @Override
    public boolean isLastPage(AbsResponse response) {
        return isLastOpinionPage((MineOpinionListResponse) response);
    }

    public List<MineOpinionResponse> getOpinions(MineOpinionListResponse response) {
        return response.list;
    }

    /**
     * A response without pagination counts as the last page, so loading stops. Otherwise 10 rows
     * per page are assumed: page 2 with totalCount 25 gives 20 < 25 and continues, while page 3
     * gives 30 >= 25 and ends.
     */
    public boolean isLastOpinionPage(MineOpinionListResponse response) {
        return response.pagination == null ||
                response.pagination.page * 10 >= response.pagination.totalCount;
    }
}
