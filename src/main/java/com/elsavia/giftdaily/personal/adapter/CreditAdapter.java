/*
 * Pages through a user's credit records, using a type code to request all records, only
 * expenditure, or only income. onNewRequest builds the request for a page number. The callback
 * from createResponseListener hands each result to the inherited onSucceedInternal or
 * onErrorInternal along with the request mode it was created for. buildPageFrom and isLastPage
 * then read the rows and the end of the list from the response, and onNewController supplies a
 * CreditItemController for the rows.
 */
package com.elsavia.giftdaily.personal.adapter;

import android.content.Context;

import com.elsavia.giftdaily.abs.AbsResponse;
import com.elsavia.giftdaily.abs.ListItemController;
import com.elsavia.giftdaily.abs.LoadAdapter;
import com.elsavia.giftdaily.net.ApiRequest;
import com.elsavia.giftdaily.net.ErrorCode;
import com.elsavia.giftdaily.net.ResponseCallback;
import com.elsavia.giftdaily.net.ServerResponse;
import com.elsavia.giftdaily.personal.action.PayListAction;
import com.elsavia.giftdaily.personal.controller.CreditItemController;
import com.elsavia.giftdaily.personal.respone.MyCreditResponse;

import java.util.List;

public class CreditAdapter extends LoadAdapter {
    /**
     * Filter code fixed at construction: 1 all records, 2 expenditure, 3 income; any other value
     * behaves like 1.
     */
    private int type;

    private static String expenditureType = "expenditure";
    /**
     * Filter value sent with type 3 requests, passed to the action unchanged.
     */
    private static String incomeType = "\u6536\u5165income";

    public CreditAdapter(Context context, int type) {
        super(context);
        this.type = type;
    }

    /**
     * Only on page 1, the first row gets position 1; later pages are returned untouched, and a
     * null or empty list is returned as it came.
     */
    public List extractCredits(MyCreditResponse response) {
        // 第一页时将第一项的 position 设为 1
        if (this.page == 1 && response.mCredits != null && response.mCredits.size() > 0) {
            response.mCredits.get(0).position = 1;
        }
        return response.mCredits;
    }

    public boolean isLastPageResponse(MyCreditResponse response) {
        // A page shorter than 20 rows ends the list: 20 rows means another page may follow, 7 rows
        // means stop. A null list does not count as the last page.
        return response.mCredits != null && response.mCredits.size() < 20;
    }

    @Override
    public List buildPageFrom(AbsResponse page) {
        return extractCredits((MyCreditResponse) page);
    }

    @Override
    public ResponseCallback<MyCreditResponse> createResponseListener(final LoadAdapter.ListViewCallback.ReqMode reqMode) {
        return new ResponseCallback<MyCreditResponse>() {
            @Override
            public void onSuccess(MyCreditResponse response, ServerResponse rawResponse) {
                onSucceedInternal(response, rawResponse, reqMode);
            }

            @Override
            public void onError(MyCreditResponse response, ServerResponse rawResponse, ErrorCode errorCode) {
                onErrorInternal(response, rawResponse, errorCode, reqMode);
            }
        };
    }

    @Override
    public boolean isLastPage(AbsResponse page) {
        return isLastPageResponse((MyCreditResponse) page);
    }

    @Override
    public ListItemController onNewController() {
        return new CreditItemController();
    }

    @Override
    public ApiRequest onNewRequest(int page) {
        ApiRequest apiRequest = null;
        // 1: 全部, 2: 支出, 3: 收入
        switch (type){
            case 1:
                apiRequest = PayListAction.newInstance(page);
                break;
            case 2:
                apiRequest = PayListAction.newInstance(expenditureType, page);
                break;
            case 3:
                apiRequest = PayListAction.newInstance(incomeType, page);
                break;
            // Unknown type codes send only the page number, the same request as type 1.
            default:
                apiRequest = PayListAction.newInstance(page);
        }
        return apiRequest;
    }
}
