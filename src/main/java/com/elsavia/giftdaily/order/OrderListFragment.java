/*
 * Shows one list of orders filtered by the "type" argument and reloads it when its tab becomes
 * visible. onInitView either shows data already loaded or, if the page is already visible, starts
 * a refresh. onActivityResult takes the address the user picked for the clicked order and sends it
 * with ScratchRequest, as a postal address id for shipping types 1 and 2 or as account details for
 * type 3. On success it sets that order's hasAddress to 1 and hands the list back to the adapter.
 */
package com.elsavia.giftdaily.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import cn.bd.aide.lib.util.ToastUtils;

import com.elsavia.giftdaily.ApiHelper;
import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsAdapter;
import com.elsavia.giftdaily.abs.AbsListFragment;
import com.elsavia.giftdaily.abs.AbsResponse;
import com.elsavia.giftdaily.abs.LoadAdapter;
import com.elsavia.giftdaily.address.AddressInfo;
import com.elsavia.giftdaily.address.response.AddressResponse;
import com.elsavia.giftdaily.lucky.request.ScratchRequest;
import com.elsavia.giftdaily.net.ErrorCode;
import com.elsavia.giftdaily.net.ResponseCallback;
import com.elsavia.giftdaily.net.ServerResponse;
import com.elsavia.giftdaily.personal.respone.OrderResponse;

import java.util.List;

public class OrderListFragment extends AbsListFragment {
    /**
     * Stores the last visibility hint, because the hint can arrive before the views exist;
     * onInitView reads it then.
     */
    private boolean userVisible = false;
    @Override
    protected AbsAdapter newAdapter() {
        String type = getArguments().getString("type");
        return new OrderListAdapter(getActivity(), type);
    }

    @Override
    protected void onInitView(View view) {
        listviewLayout = (ViewGroup) view.findViewById(R.id.container);
        controller.setViewGroup(listviewLayout, false);
        // A non-empty list is shown as it is without reloading, and an empty one is refreshed only
        // if the tab is visible.
        if (adapter != null && !adapter.isEmpty()){
            controller.showListView();
        }else if (userVisible) {
            controller.requestRefresh();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the text the loading view shows when no orders come back.
        controller.getLoadingView().setEmptyText(getString(R.string.order_none));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        // Each time the tab becomes visible the list is refreshed, so switching tabs reloads the
        // orders.
        if (isVisibleToUser && adapter != null && adapter instanceof LoadAdapter) {
            controller.requestRefresh();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The position is the row the adapter recorded as clicked, so the result applies to the
        // order whose row started the pick.
        final int position = ((OrderListAdapter) adapter).getClickedPosition();
        final OrderResponse order = (OrderResponse) adapter.getList().get(position);
        // Shipping types 1 and 2 share one path and type 3 takes another; any other type sends
        // nothing.
        switch (order.mProducts.get(0).shippingType){
            case 1:
            case 2:
                // For these types the "address" extra is an AddressResponse. Only its id is sent;
                // channel is 0 and the other fields are empty strings.
                final AddressResponse address = (AddressResponse)data.getSerializableExtra("address");
                if (address != null) {
                    onNewRequest(ApiHelper.request(getActivity(), ScratchRequest.create(order.orderNo,
                            address.id,
                            0, "",
                            "",
                            "",
                            "", "", ""), new ResponseCallback<AbsResponse>() {
                        @Override
                        public void onSuccess(AbsResponse absResponse, ServerResponse serverResponse) {
                            List list = adapter.getList();
                            // The order object is changed and put back at the same position, and
                            // setList gives the list back to the adapter so it can redraw the row.
                            order.hasAddress = 1;
                            list.set(position, order);
                            adapter.setList(list);
                            ToastUtils.show(getActivity(), getString(R.string.text_commit_address_success));
                        }

                        @Override
                        public void onError(AbsResponse absResponse, ServerResponse serverResponse, ErrorCode errorCode) {
                            // The server's error text is shown first, and the error code's message
                            // is used when that text is absent or empty.
                            if (absResponse != null && !TextUtils.isEmpty(absResponse.error)) {
                                ToastUtils.show(getActivity(), absResponse.error);
                            } else {
                                ToastUtils.show(getActivity(), errorCode.message);
                            }
                        }
                    }));
                }
                break;
            case 3:
                // For type 3 the extra is an AddressInfo. Its channel, server, role, account,
                // password, phone and qq fields are sent, with the address id set to 0.
                final AddressInfo addr = (AddressInfo)data.getSerializableExtra("address");
                if (addr != null) {
                    onNewRequest(ApiHelper.request(getActivity(), ScratchRequest.create(order.orderNo,
                            0L, addr.channelId,
                            addr.server,
                            addr.role,
                            addr.account,
                            addr.password,
                            addr.phone,
                            addr.qq), new ResponseCallback<AbsResponse>() {
                        @Override
                        public void onSuccess(AbsResponse absResponse, ServerResponse serverResponse) {
                            List list = adapter.getList();
                            order.hasAddress = 1;
                            list.set(position, order);
                            adapter.setList(list);
                            ToastUtils.show(getActivity(), getString(R.string.text_commit_address_success));
                        }

                        @Override
                        public void onError(AbsResponse absResponse, ServerResponse serverResponse, ErrorCode errorCode) {
                            if (absResponse != null && !TextUtils.isEmpty(absResponse.error)) {
                                ToastUtils.show(getActivity(), absResponse.error);
                            } else {
                                ToastUtils.show(getActivity(), errorCode.message);
                            }
                        }
                    }));
                }
                break;
        }
    }
}
