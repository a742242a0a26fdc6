/*
 * Loads the virtual-address list in one page from the same AddressListAction request the
 * real-address adapter uses. It builds the page from mVirtualAddresses instead and flags each
 * entry as virtual before handing the list on. isLastPage ends paging after the first response,
 * and rows are drawn by VirtualAddressItemController with the stored flag. Results go back to the
 * base class through onSucceedInternal or onErrorInternal, tagged with the request's mode.
 */
package com.elsavia.giftdaily.address.adapter;

import android.content.Context;

import com.elsavia.giftdaily.abs.AbsResponse;
import com.elsavia.giftdaily.abs.ListItemController;
import com.elsavia.giftdaily.abs.LoadAdapter;
import com.elsavia.giftdaily.address.adapter2.VirtualAddressItemController;
import com.elsavia.giftdaily.address.request.AddressListAction;
import com.elsavia.giftdaily.address.response.AddressListResponse;
import com.elsavia.giftdaily.address.response.AddressResponse;
import com.elsavia.giftdaily.net.ApiRequest;
import com.elsavia.giftdaily.net.ErrorCode;
import com.elsavia.giftdaily.net.ResponseCallback;
import com.elsavia.giftdaily.net.ServerResponse;

import java.util.List;

public class VirtualAddressListAdapter extends LoadAdapter {
    private boolean mode;

    public VirtualAddressListAdapter(Context context,boolean flag){
        super(context);
        mode = flag;
    }

    /**
     * Marks the entries in place and returns the same list object, so the response itself now
     * carries isVirtual = true on each item; an empty list comes back unchanged.
     */
    public List<AddressResponse> extractVirtualAddresses(AddressListResponse res){
        List<AddressResponse> list = res.mVirtualAddresses;
        for(AddressResponse item : list){
            item.isVirtual = true;
        }
        return list;
    }

    public boolean hasNoMorePages(AddressListResponse data) {
        // Always true, so paging stops after the first response.
        return true;
    }

    @Override
    public List buildPageFrom(AbsResponse data) {
        AddressListResponse res = (AddressListResponse) data;
        return extractVirtualAddresses(res);
    }

    @Override
    public boolean isLastPage(AbsResponse data) {
        return hasNoMorePages((AddressListResponse)data);
    }

    @Override
    public ApiRequest onNewRequest(int pageIndex) {
        // pageIndex is ignored; each call builds a fresh list request.
        return AddressListAction.create();
    }

    @Override
    public ListItemController<AddressResponse> onNewController() {
        return new VirtualAddressItemController(this,mode);
    }

    @Override
    public ResponseCallback<AddressListResponse> createResponseListener(final LoadAdapter.ListViewCallback.ReqMode reqMode) {
        return new ResponseCallback<AddressListResponse>() {
            @Override
            public void onSuccess(AddressListResponse response, ServerResponse origResponse) {
                VirtualAddressListAdapter.this.onSucceedInternal(response, origResponse, reqMode);
            }

            @Override
            public void onError(AddressListResponse response, ServerResponse origResponse, ErrorCode errorCode) {
                VirtualAddressListAdapter.this.onErrorInternal(response, origResponse, errorCode, reqMode);
            }
        };
    }
}
