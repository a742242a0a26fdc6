/*
 * Feeds pages of GameResponse rows into LoadAdapter. Page numbers become GameListAction requests,
 * and replies go with their request mode to the base success or error handler. Each
 * OrderGameListResponse gives mOrderList both as the page and as the end test. Rows are drawn by
 * GameOrderListItem, built without arguments.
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
import com.elsavia.giftdaily.game.response.GameResponse;
import com.elsavia.giftdaily.personal.controller.GameOrderListItem;
import com.elsavia.giftdaily.personal.action.GameListAction;
import com.elsavia.giftdaily.personal.respone.OrderGameListResponse;

import java.util.List;

public class OrderGameAdapter extends LoadAdapter{
    public OrderGameAdapter(Context context) {
        super(context);
    }

    @Override
    public ApiRequest onNewRequest(int page) {
        return GameListAction.newInstance(page);
    }

    @Override
    public ResponseCallback<OrderGameListResponse> createResponseListener(final ListViewCallback.ReqMode src) {
        return new ResponseCallback<OrderGameListResponse>() {

            @Override
            public void onSuccess(OrderGameListResponse response, ServerResponse info) {
                onSucceedInternal(response, info, src);
            }

            @Override
            public void onError(
                    OrderGameListResponse response, ServerResponse info, ErrorCode code) {
                onErrorInternal(response, info, code, src);
            }
        };
    }

    @Override
    public ListItemController<GameResponse> onNewController() {
        return new GameOrderListItem();
    }

    @Override
    public List buildPageFrom(AbsResponse pageEndRspn) {
        return getOrderGames((OrderGameListResponse) pageEndRspn);
    }

    /**
     * On page 1 only, sets isFollow to 1 on the first row rather than a position field; empty or
     * missing lists are returned without marking, and the list returned is the response's own.
     */
    public List<GameResponse> getOrderGames(OrderGameListResponse pageEndRspn) {
        // Flag the first item of the first page
        if(page == 1 && pageEndRspn != null &&pageEndRspn.mOrderList != null && pageEndRspn.mOrderList.size() > 0){
            pageEndRspn.mOrderList.get(0).isFollow = 1;
        }
        return pageEndRspn.mOrderList;
    }

    /**
     * A null mOrderList is reported as not last; otherwise fewer than 20 rows ends the list, e.g.
     * 5 stops loading and exactly 20 asks for another page.
     */
    public boolean isLastOrderGamePage(OrderGameListResponse pageEndRspn) {
        return  pageEndRspn.mOrderList != null && pageEndRspn.mOrderList.size() < 20;
    }

    @Override
    public boolean isLastPage(AbsResponse pageEndRspn) {
        return isLastOrderGamePage((OrderGameListResponse) pageEndRspn);
    }
}
