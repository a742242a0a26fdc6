/*
 * Feeds pages of NoticeResponse rows into LoadAdapter. Page numbers become NoticeAction requests,
 * and replies go with their request mode to the base success or error handler. Each
 * NoticeListResponse gives its list field as the page and its pagination fields as the end test.
 * Rows are drawn by NoticeListItem, built without arguments.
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
import com.elsavia.giftdaily.personal.controller.NoticeListItem;
import com.elsavia.giftdaily.personal.action.NoticeAction;
import com.elsavia.giftdaily.personal.respone.NoticeListResponse;
import com.elsavia.giftdaily.personal.respone.NoticeResponse;

import java.util.List;

public class NoticeAdapter extends LoadAdapter {
    public NoticeAdapter(Context context) {
        super(context);
    }

    @Override
    public ApiRequest onNewRequest(int page) {
        return NoticeAction.newInstance(page);
    }

    /**
     * src is final so the callback hands it back with each reply, success or error.
     */
    @Override
    public ResponseCallback<NoticeListResponse> createResponseListener(final ListViewCallback.ReqMode src) {
        return new ResponseCallback<NoticeListResponse>() {
            @Override
            public void onSuccess(
                    NoticeListResponse response, ServerResponse info) {
                onSucceedInternal(response, info, src);
            }

            @Override
            public void onError(NoticeListResponse response, ServerResponse info, ErrorCode code) {
                onErrorInternal(response, info, code, src);
            }
        };
    }

    @Override
    public ListItemController<NoticeResponse> onNewController() {
        return new NoticeListItem();
    }

    @Override
    public List buildPageFrom(AbsResponse response) {
        return getNotices((NoticeListResponse) response);
    }

    @Override
    public boolean isLastPage(AbsResponse response) {
        return isLastNoticePage((NoticeListResponse) response);
    }

    /**
     * Returned as held, with no row marked.
     */
    public List<NoticeResponse> getNotices(NoticeListResponse response) {
        return response.list;
    }

    /**
     * Assumes 10 notices per page: page 3 with totalCount 37 gives 30 < 37 and loading continues,
     * while page 4 gives 40 >= 37 and it ends; a totalCount of 0 ends on page 1.
     */
    public boolean isLastNoticePage(NoticeListResponse response) {
        return response.pagination.page * 10 >= response.pagination.totalCount;
    }
}
