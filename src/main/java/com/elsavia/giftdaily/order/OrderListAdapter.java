/*
 * Drives the paged order list. The base LoadAdapter asks onNewRequest for each page and receives
 * the result through the callback from createResponseListener. It then uses buildPageFrom and
 * isLastPage to add rows and decide when paging stops. Each row is drawn by an
 * OrderListItemController, which reads getList and records a tapped row through
 * setClickedPosition.
 */
package com.elsavia.giftdaily.order;

import android.content.Context;

import com.elsavia.giftdaily.abs.AbsResponse;
import com.elsavia.giftdaily.abs.ListItemController;
import com.elsavia.giftdaily.abs.LoadAdapter;
import com.elsavia.giftdaily.net.ApiRequest;
import com.elsavia.giftdaily.net.ErrorCode;
import com.elsavia.giftdaily.net.ResponseCallback;
import com.elsavia.giftdaily.net.ServerResponse;
import com.elsavia.giftdaily.personal.respone.OrderListResponse;
import com.elsavia.giftdaily.personal.respone.OrderResponse;

import java.util.List;

public class OrderListAdapter extends LoadAdapter {
    /**
     * Index of the row whose fill-in-information button was last tapped; it stays 0 until
     * setClickedPosition is called.
     */
    private int clickedPosition;
    /**
     * Order type passed unchanged into every page request.
     */
    private String orderType;

    public OrderListAdapter(Context context, String type) {
        super(context);
        orderType = type;
    }

    public int getClickedPosition() {
        return clickedPosition;
    }

    /**
     * Returns the page's orders unchanged, except on the first page, where the first order gets
     * position 1. The row controller uses that value to show its top gap, so only the list's very
     * first row has it.
     */
    public List<OrderResponse> extractOrders(OrderListResponse response) {
        if (page == 1 && response != null && response.mOrders != null && response.mOrders.size() > 0) {
            response.mOrders.get(0).position = 1;
        }
        return response.mOrders;
    }

    public void setClickedPosition(int position) {
        clickedPosition = position;
    }

    public boolean isLastOrderPage(OrderListResponse response) {
        return response.pagination.isLastPage();
    }

    @Override
    public List buildPageFrom(AbsResponse absResponse) {
        return extractOrders((OrderListResponse) absResponse);
    }

    @Override
    public ResponseCallback<OrderListResponse> createResponseListener(final ListViewCallback.ReqMode reqMode) {
        return new ResponseCallback<OrderListResponse>() {

            @Override
            public void onSuccess(OrderListResponse response, ServerResponse error) {
                onSucceedInternal(response, error, reqMode);
            }

            @Override
            public void onError(OrderListResponse resp, ServerResponse error, ErrorCode code) {
                onErrorInternal(resp, error, code, reqMode);
            }
        };
    }

    @Override
    public boolean isLastPage(AbsResponse response) {
        return isLastOrderPage((OrderListResponse) response);
    }

    @Override
    public ListItemController<OrderResponse> onNewController() {
        return new OrderListItemController(OrderListAdapter.this);
    }

    @Override
    public ApiRequest onNewRequest(int page) {
        // The page number comes from the base class; only the stored order type is added here.
        return OrderListAction.newInstance(page, orderType);
    }
}
