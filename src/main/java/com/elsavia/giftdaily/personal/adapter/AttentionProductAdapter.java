/*
 * Feeds pages of AttentionResponse rows into LoadAdapter. Page numbers become ShopTypeListAction
 * requests, and replies go with their request mode to the base success or error handler. Each
 * AttentionListResponse gives its mAttentions list as the page and its pagination object as the
 * end-of-list signal. Rows are drawn by AttentionProductController, which is given this adapter.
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
import com.elsavia.giftdaily.personal.action.ShopTypeListAction;
import com.elsavia.giftdaily.personal.controller.AttentionProductController;
import com.elsavia.giftdaily.personal.respone.AttentionListResponse;
import com.elsavia.giftdaily.personal.respone.AttentionResponse;

import java.util.List;

public class AttentionProductAdapter extends LoadAdapter{

    public AttentionProductAdapter(Context context){
        super(context);
    }

    @Override
    public boolean isLastPage(AbsResponse response) {
        return isLastAttentionPage((AttentionListResponse) response);
    }

    /**
     * Returns the list exactly as the response holds it, with no first-row marking.
     */
    public List<AttentionResponse> getAttentions(AttentionListResponse pPageEndRspn){
        return pPageEndRspn.mAttentions;
    }

    /**
     * The end is decided by pagination.isLastPage() rather than by counting rows, so a short or
     * empty page alone does not stop loading.
     */
    public boolean isLastAttentionPage(AttentionListResponse pPageEndRspn) {
        return pPageEndRspn.pagination.isLastPage();
    }

    @Override
    public ApiRequest onNewRequest(int pPage) {
        return ShopTypeListAction.newInstance(pPage);
    }

    /**
     * src is final so the anonymous callback keeps it and passes it back with each reply.
     */
    @Override
    public ResponseCallback<AttentionListResponse> createResponseListener(final ListViewCallback.ReqMode src){
        return new ResponseCallback<AttentionListResponse>() {
            @Override
            public void onSuccess(AttentionListResponse response, ServerResponse info) {
                onSucceedInternal(response, info, src);
            }

            @Override
            public void onError(AttentionListResponse response, ServerResponse info, ErrorCode code) {
                onErrorInternal(response, info, code, src);
            }
        };
    }

    @Override
    public ListItemController<AttentionResponse> onNewController() {
        return new AttentionProductController(this);
    }

    @Override
    public List buildPageFrom(AbsResponse response) {
        return getAttentions((AttentionListResponse) response);
    }
}
