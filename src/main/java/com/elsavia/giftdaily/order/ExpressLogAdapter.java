/*
 * Feeds the express log list. Every request is the same OrderNoAction for the stored order id
 * whatever the page number, and the ShippingDetailResponse it returns becomes the page through its
 * flagged log list. isLastPage returns true for every response, so loading stops after one page.
 * Response callbacks forward to LoadAdapter's internal handlers with the request mode they were
 * made for.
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

import java.util.List;

/**
 * 物流信息
 *
 */
public class ExpressLogAdapter extends LoadAdapter {
    private String orderId;

    public ExpressLogAdapter(Context context, String orderId) {
        super(context);
        this.orderId = orderId;
    }

    @Override
    public ApiRequest onNewRequest(int page) {
        return OrderNoAction.newInstance(orderId);
    }

    /**
     * Marks the first and last entries so item controllers can trim the timeline; a single entry
     * gets both flags. An empty list is returned unchanged. The flags are written into the
     * response's own entries.
     */
    public List<ExpressLogResponse> buildLogs(ShippingDetailResponse page) {
        if (page.expressLogs.size() > 0){
            page.expressLogs.get(0).isFirst = true;
            page.expressLogs.get(page.expressLogs.size() - 1).isLast = true;
        }
        return page.expressLogs;
    }

    @Override
    public ResponseCallback<ShippingDetailResponse> createResponseListener(final LoadAdapter.ListViewCallback.ReqMode reqMode) {
        return new ResponseCallback<ShippingDetailResponse>() {
            @Override
            public void onSuccess(ShippingDetailResponse response, ServerResponse serverResponse) {
                onSucceedInternal(response, serverResponse, reqMode);
            }

            @Override
            public void onError(ShippingDetailResponse response, ServerResponse serverResponse, ErrorCode errorCode) {
                onErrorInternal(response, serverResponse, errorCode, reqMode);
            }
        };
    }

    @Override
    public boolean isLastPage(AbsResponse absResponse) {
        // isSinglePage returns true, so every response counts as the last page.
        return isSinglePage((ShippingDetailResponse) absResponse);
    }

    public boolean isSinglePage(ShippingDetailResponse page) {
        return true;
    }

    @Override
    public List buildPageFrom(AbsResponse r) {
        return buildLogs((ShippingDetailResponse) r);
    }

    @Override
    public ListItemController<ExpressLogResponse> onNewController() {
        return new ExpressLogItemController();
    }

}
