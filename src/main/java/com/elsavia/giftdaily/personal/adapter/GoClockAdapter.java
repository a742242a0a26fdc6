/*
 * Feeds pages of GoClockResponse rows into LoadAdapter for a GoClockActivity. Page numbers become
 * GameRecordAction requests, and replies go with their request mode to the base success or error
 * handler. Each GoClockListResponse gives mClockRespoonse as the page and its pagination as the
 * end-of-list signal. The activity serves both as the base Context and as the argument to every
 * item controller.
 */
package com.elsavia.giftdaily.personal.adapter;

import com.elsavia.giftdaily.net.ApiRequest;
import com.elsavia.giftdaily.net.ErrorCode;
import com.elsavia.giftdaily.net.ResponseCallback;
import com.elsavia.giftdaily.net.ServerResponse;
import com.elsavia.giftdaily.abs.AbsResponse;
import com.elsavia.giftdaily.abs.ListItemController;
import com.elsavia.giftdaily.abs.LoadAdapter;
import com.elsavia.giftdaily.personal.GoClockActivity;
import com.elsavia.giftdaily.personal.action.GameRecordAction;
import com.elsavia.giftdaily.personal.controller.GoClockItemController;
import com.elsavia.giftdaily.personal.respone.GoClockListResponse;
import com.elsavia.giftdaily.personal.respone.GoClockResponse;

import java.util.List;

public class GoClockAdapter extends LoadAdapter {

    /**
     * Kept apart from the base Context so each GoClockItemController can be given the
     * GoClockActivity itself rather than a plain Context.
     */
    private GoClockActivity activity;

    public GoClockAdapter(GoClockActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public ApiRequest onNewRequest(int page) {
        return GameRecordAction.newInstance(page);
    }

    @Override
    public ResponseCallback<GoClockListResponse> createResponseListener(final ListViewCallback.ReqMode src) {
        return new ResponseCallback<GoClockListResponse>() {
            @Override
            public void onSuccess(GoClockListResponse response, ServerResponse info) {
                onSucceedInternal(response, info, src);
            }

            @Override
            public void onError(GoClockListResponse response, ServerResponse info, ErrorCode code) {
                onErrorInternal(response, info, code, src);
            }
        };
    }

    /**
     * Every new controller receives the same activity instance.
     */
    @Override
    public ListItemController<GoClockResponse> onNewController() {
        return new GoClockItemController(activity);
    }

    @Override
    public List buildPageFrom(AbsResponse pPageEndRspn) {
        return getClocks((GoClockListResponse) pPageEndRspn);
    }

    /**
     * The end comes from pagination.isLastPage(), not from the number of rows returned.
     */
    @Override
    public boolean isLastPage(AbsResponse pPageEndRspn) {
        return isLastClockPage((GoClockListResponse) pPageEndRspn);
    }

    /**
     * Returned as the response holds it; no row is marked.
     */
    public List<GoClockResponse> getClocks(GoClockListResponse response) {
        return response.mClockRespoonse;
    }

    public boolean isLastClockPage(GoClockListResponse response) {
        return response.pagination.isLastPage();
    }
}
