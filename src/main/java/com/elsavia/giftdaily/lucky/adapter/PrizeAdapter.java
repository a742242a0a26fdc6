/*
 * Paged list adapter for prizes the user has won, serving two modes from one class. In MODE_WIN,
 * onNewRequest builds a WinStatusRequest and buildPageFrom reads mTurnPrizeList; in MODE_POINT, it
 * builds a PrizeStatusRequest and reads mPointsPrizeList, both from a MyPrizeResponse. LoadAdapter
 * asks for a request per page and gets results through the callback from createResponseListener,
 * which hands them to onSucceedInternal or onErrorInternal. selectedIndex is shared state: the
 * item controller writes it on a click, and the fragment reads it when the address result returns.
 */
package com.elsavia.giftdaily.lucky.adapter;

import android.content.Context;

import com.elsavia.giftdaily.abs.AbsResponse;
import com.elsavia.giftdaily.abs.ListItemController;
import com.elsavia.giftdaily.abs.LoadAdapter;
import com.elsavia.giftdaily.lucky.controller.PrizeItemController;
import com.elsavia.giftdaily.lucky.request.PrizeStatusRequest;
import com.elsavia.giftdaily.lucky.request.WinStatusRequest;
import com.elsavia.giftdaily.lucky.response.MyPrizeResponse;
import com.elsavia.giftdaily.net.ApiRequest;
import com.elsavia.giftdaily.net.ErrorCode;
import com.elsavia.giftdaily.net.ResponseCallback;
import com.elsavia.giftdaily.net.ServerResponse;

import java.util.List;

public class PrizeAdapter extends LoadAdapter {

    public static final int MODE_WIN = 0x01;
    public static final int MODE_POINT = 0x02;

    private int mode;
    /**
     * Starts at 0. The ship button's click listener overwrites it before the picker opens.
     */
    private int selectedIndex;

    public PrizeAdapter(Context context, int mode) {
        super(context);
        this.mode = mode;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Any mode other than MODE_POINT falls back to the turn-prize list.
     */
    public List selectPrizeList(MyPrizeResponse response) {
        switch (mode) {
            case MODE_WIN:
                return response.mTurnPrizeList;
            case MODE_POINT:
                return response.mPointsPrizeList;
            default:
                return response.mTurnPrizeList;
        }
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    public boolean isLastPage(AbsResponse response) {
        return isLastPageResponse((MyPrizeResponse) response);
    }

    public boolean isLastPageResponse(MyPrizeResponse response) {
        // Whether more pages exist is decided by the response's pagination.
        return response.pagination.isLastPage();
    }

    @Override
    public ListItemController onNewController() {
        return new PrizeItemController(this);
    }

    @Override
    public List buildPageFrom(AbsResponse response) {
        return selectPrizeList((MyPrizeResponse) response);
    }

    @Override
    public ApiRequest onNewRequest(int page) {
        // Stays null for a mode other than MODE_WIN or MODE_POINT.
        ApiRequest request = null;
        switch (mode) {
            case MODE_WIN:
                request = WinStatusRequest.create(page);
                break;
            case MODE_POINT:
                request = PrizeStatusRequest.create(page);
                break;
        }
        return request;
    }

    @Override
    public ResponseCallback<MyPrizeResponse> createResponseListener(final LoadAdapter.ListViewCallback.ReqMode reqMode) {
        return new ResponseCallback<MyPrizeResponse>() {

            @Override
            public void onSuccess(MyPrizeResponse response, ServerResponse rawResponse) {
                PrizeAdapter.this.onSucceedInternal(response, rawResponse, reqMode);
            }

            @Override
            public void onError(MyPrizeResponse response, ServerResponse rawResponse, ErrorCode errorCode) {
                PrizeAdapter.this.onErrorInternal(response, rawResponse, errorCode, reqMode);
            }
        };
    }
}
