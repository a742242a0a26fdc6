/*
 * Loads the real-address list as a single page. onNewRequest issues AddressListAction, the base
 * LoadAdapter hands the response to buildPageFrom, which takes mAddresses, and isLastPage ends
 * paging after that first page. Each row is drawn by a RealAddressItemController that receives the
 * stored flag. Network results are routed back through onSucceedInternal or onErrorInternal,
 * tagged with the request mode of the call that made them.
 */
package com.elsavia.giftdaily.address.adapter;

import android.content.Context;

import com.elsavia.giftdaily.abs.AbsResponse;
import com.elsavia.giftdaily.abs.ListItemController;
import com.elsavia.giftdaily.abs.LoadAdapter;
import com.elsavia.giftdaily.address.adapter2.RealAddressItemController;
import com.elsavia.giftdaily.address.request.AddressListAction;
import com.elsavia.giftdaily.address.response.AddressListResponse;
import com.elsavia.giftdaily.address.response.AddressResponse;
import com.elsavia.giftdaily.net.ApiRequest;
import com.elsavia.giftdaily.net.ErrorCode;
import com.elsavia.giftdaily.net.ResponseCallback;
import com.elsavia.giftdaily.net.ServerResponse;

import java.util.List;

public class AddressListAdapter extends LoadAdapter {

    /**
     * Passed unchanged to every item controller this adapter creates.
     */
    private boolean materialMode;

    public AddressListAdapter(Context context,boolean mode){
        super(context);
        materialMode = mode;
    }

    @Override
    public List buildPageFrom(AbsResponse data) {
        // The cast throws ClassCastException if the base class passes any other response type.
        AddressListResponse res = (AddressListResponse) data;
        return extractAddresses(res);
    }

    public List<AddressResponse> extractAddresses(AddressListResponse res) {
        return res.mAddresses;
    }

    public boolean hasNoMorePages(AddressListResponse data) {
        // Always true, so the base class never asks for a second page.
        return true;
    }

    @Override
    public boolean isLastPage(AbsResponse data) {
        return hasNoMorePages((AddressListResponse) data);
    }

    @Override
    public ApiRequest onNewRequest(int pageIndex) {
        // pageIndex is ignored; every call builds the same list request.
        return AddressListAction.create();
    }

    @Override
    public ListItemController<AddressResponse> onNewController() {
        return new RealAddressItemController(this,materialMode);
    }

    @Override
    public ResponseCallback<AddressListResponse> createResponseListener(final LoadAdapter.ListViewCallback.ReqMode reqMode) {
        return new ResponseCallback<AddressListResponse>() {
            @Override
            public void onSuccess(AddressListResponse response, ServerResponse origResponse) {
                AddressListAdapter.this.onSucceedInternal(response, origResponse, reqMode);
            }

            @Override
            public void onError(AddressListResponse response, ServerResponse origResponse, ErrorCode errorCode) {
                AddressListAdapter.this.onErrorInternal(response, origResponse, errorCode, reqMode);
            }
        };
    }
}
