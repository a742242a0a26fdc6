/*
 * Pages through a user's gift packs in one of two modes fixed at construction. Type 1 requests
 * through GiftPageAction and draws rows with OrderGiftItemController. Type 2 requests through
 * GiftListAction and draws rows with DrawGiftItemController. Unlike the count-based adapters
 * beside it, the end of the list is read from the response's pagination object, not from how many
 * rows arrived. Results reach the inherited success and error handlers through a callback built
 * for each request mode.
 */
package com.elsavia.giftdaily.personal.adapter;

import android.content.Context;

import com.elsavia.giftdaily.abs.AbsResponse;
import com.elsavia.giftdaily.abs.ListItemController;
import com.elsavia.giftdaily.abs.LoadAdapter;
import com.elsavia.giftdaily.gift.response.GiftEntityResponse;
import com.elsavia.giftdaily.gift.response.GiftListResponse;
import com.elsavia.giftdaily.net.ApiRequest;
import com.elsavia.giftdaily.net.ErrorCode;
import com.elsavia.giftdaily.net.ResponseCallback;
import com.elsavia.giftdaily.net.ServerResponse;
import com.elsavia.giftdaily.personal.action.GiftListAction;
import com.elsavia.giftdaily.personal.action.GiftPageAction;
import com.elsavia.giftdaily.personal.controller.DrawGiftItemController;
import com.elsavia.giftdaily.personal.controller.OrderGiftItemController;

import java.util.List;

public class MyDrawGiftAdapter extends LoadAdapter {
    /**
     * Mode code, 1 for ordered packs and 2 for drawn packs; read by both onNewController and
     * onNewRequest, so the row layout and the request stay tied to the same value.
     */
    private int type;

    public MyDrawGiftAdapter(Context context, int type) {
        super(context);
        this.type = type;
    }

    /**
     * Sets position 1 on the first gift of page 1 only; other pages and null or empty lists pass
     * through unchanged.
     */
    public List<GiftEntityResponse> extractGifts(GiftListResponse response){
        if (this.page == 1) {
            // 第一页时将第一项的 position 设为 1
            List<GiftEntityResponse> gifts = response.mGiftList;
            if (gifts != null && gifts.size() > 0)
                gifts.get(0).position = 1;
        }
        return response.mGiftList;
    }

    public boolean isLastPageResponse(GiftListResponse response){
        // Relies entirely on the server's pagination, so every response passed here must carry a
        // pagination object.
        return response.pagination.isLastPage();
    }

    @Override
    public List<GiftEntityResponse> buildPageFrom(AbsResponse page) {
        return extractGifts((GiftListResponse) page);
    }

    @Override
    public ResponseCallback<GiftListResponse> createResponseListener(final LoadAdapter.ListViewCallback.ReqMode reqMode) {
        return new ResponseCallback<GiftListResponse>() {
            @Override
            public void onSuccess(GiftListResponse response, ServerResponse rawResponse) {
                onSucceedInternal(response, rawResponse, reqMode);
            }

            @Override
            public void onError(GiftListResponse response, ServerResponse rawResponse, ErrorCode errorCode) {
                onErrorInternal(response, rawResponse, errorCode, reqMode);
            }
        };
    }

    @Override
    public boolean isLastPage(AbsResponse page) {
        return isLastPageResponse((GiftListResponse) page);
    }

    @Override
    public ListItemController<GiftEntityResponse> onNewController() {
        ListItemController<GiftEntityResponse> mController;
        // 1: 订购的礼包, 2: 抽取的礼包
        switch (type){
            case 1:
                mController = new OrderGiftItemController();
                break;
            case 2:
                mController = new DrawGiftItemController();
                break;
            default:
                mController = new OrderGiftItemController();
                break;
        }
        return mController;
    }

    @Override
    public ApiRequest onNewRequest(int page) {
        ApiRequest apiRequest;
        // Any type other than 1 or 2 requests through GiftListAction, the same as type 2.
        switch (type){
            case 1:
                apiRequest = GiftPageAction.newInstance(page);
                break;
            case 2:
                apiRequest = GiftListAction.newInstance(page);
                break;
            default:
                apiRequest = GiftListAction.newInstance(page);
                break;
        }
        return apiRequest;
    }
}
