/*
 * Lists the user's wheel-turn prizes through a PrizeAdapter in MODE_WIN, and sends a delivery
 * address for one of them when the address picker returns. The path runs like this: a row's click
 * listener stores that row's index in the adapter, then opens AddressManagerActivity.
 * MyWinsActivity forwards a RESULT_OK result to this fragment, which reads the stored index back,
 * posts a PrizeRequest and marks the row locally. The index must therefore be set before the
 * picker opens.
 */
package com.elsavia.giftdaily.lucky;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import cn.bd.aide.lib.util.ToastUtils;

import com.elsavia.giftdaily.ApiHelper;
import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsAdapter;
import com.elsavia.giftdaily.abs.AbsListFragment;
import com.elsavia.giftdaily.abs.AbsResponse;
import com.elsavia.giftdaily.address.response.AddressResponse;
import com.elsavia.giftdaily.lucky.adapter.PrizeAdapter;
import com.elsavia.giftdaily.lucky.request.PrizeRequest;
import com.elsavia.giftdaily.lucky.response.TurnPrizeResponse;
import com.elsavia.giftdaily.net.ErrorCode;
import com.elsavia.giftdaily.net.ResponseCallback;
import com.elsavia.giftdaily.net.ServerResponse;

import java.util.List;

public class MyPrizesTurnFragment extends AbsListFragment {

    @Override
    protected AbsAdapter newAdapter() {
        return new PrizeAdapter(getContext(), PrizeAdapter.MODE_WIN);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The index was stored by PrizeItemController's click listener; it ties this result to the
        // row that was tapped.
        final int position = ((PrizeAdapter) adapter).getSelectedIndex();
        final TurnPrizeResponse prize = (TurnPrizeResponse) adapter.getList().get(position);
        switch (prize.type) {
            // these prize types are delivered to a chosen address
            case 3:
            case 4:
                // The picker returns the chosen address as the "address" extra; without one, no
                // request is sent.
                AddressResponse address = (AddressResponse) data.getSerializableExtra("address");
                if (address != null) {
                    onNewRequest(ApiHelper.request(getActivity(), PrizeRequest.create(prize.vd, address.id), new ResponseCallback<AbsResponse>() {
                        @Override
                        public void onSuccess(AbsResponse response, ServerResponse rawResponse) {
                            List list = adapter.getList();
                            // Setting shipStatus to 1 means the next bind skips the shipStatus ==
                            // 0 branch, so the action button, hidden by unbind, stays hidden.
                            prize.shipStatus = 1;
                            list.set(position, prize);
                            adapter.setList(list);
                            ToastUtils.show(getActivity(), getString(R.string.text_commit_address_success));
                        }

                        @Override
                        public void onError(AbsResponse response, ServerResponse rawResponse, ErrorCode errorCode) {
                            // Shows the server's own error text if there is one, otherwise
                            // errorCode.message.
                            if(response != null && !TextUtils.isEmpty(response.error)) {
                                ToastUtils.show(getActivity(), response.error);
                            } else {
                                ToastUtils.show(getActivity(), errorCode.message);
                            }
                        }
                    }));
                }
                break;
        }
    }

    @Override
    protected void onInitView(View rootView) {
        super.onInitView(rootView);
        // Text shown by the loading view when the prize list comes back empty.
        controller.getLoadingView().setEmptyText(getString(R.string.text_lucky_prizes_non));
    }
}
