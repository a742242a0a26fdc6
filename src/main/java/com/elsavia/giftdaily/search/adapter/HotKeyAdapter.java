/*
 * Lists hot search keys through the shared LoadAdapter paging flow. Every request is the same
 * HotKeyAction, and the end of the list is read from the response's pagination rather than counted
 * from items. buildPageFrom returns mHotKeys unchanged. The callback from createResponseListener
 * forwards both outcomes, tagged with their request mode, to the base class's internal handlers.
 */
package com.elsavia.giftdaily.search.adapter;

import android.content.Context;

import com.elsavia.giftdaily.abs.AbsResponse;
import com.elsavia.giftdaily.abs.ListItemController;
import com.elsavia.giftdaily.abs.LoadAdapter;
import com.elsavia.giftdaily.home.action.HotKeyAction;
import com.elsavia.giftdaily.net.ApiRequest;
import com.elsavia.giftdaily.net.ErrorCode;
import com.elsavia.giftdaily.net.ResponseCallback;
import com.elsavia.giftdaily.net.ServerResponse;
import com.elsavia.giftdaily.search.item.HotKeyItemController;
import com.elsavia.giftdaily.search.response.HotKeyListResponse;
import com.elsavia.giftdaily.search.response.HotKeyResponse;

import java.util.List;

public class HotKeyAdapter extends LoadAdapter {

    /**
     * Takes any Context, since no request here depends on an activity's query.
     */
    public HotKeyAdapter(Context context) {
        super(context);
    }

    @Override
    public List buildPageFrom(AbsResponse response) {
        return getHotKeys((HotKeyListResponse) response);
    }

    public List<HotKeyResponse> getHotKeys (HotKeyListResponse response){
        return response.mHotKeys;
    }

    @Override
    public boolean isLastPage(AbsResponse response) {
        return isLastResponsePage((HotKeyListResponse) response);
    }

    /**
     * Relies entirely on the response's pagination object; how many keys came back plays no part
     * in the decision.
     */
    public boolean isLastResponsePage(HotKeyListResponse response) {
        return response.pagination.isLastPage();
    }

    @Override
    public ListItemController<HotKeyResponse> onNewController() {
        return new HotKeyItemController();
    }

    @Override
    public ApiRequest onNewRequest(int page) {
        // 4022 takes no page: the answer's pagination ends the list.
        return HotKeyAction.newInstance();
    }

    @Override
    public ResponseCallback<HotKeyListResponse> createResponseListener(final LoadAdapter.ListViewCallback.ReqMode reqMode) {
        return new ResponseCallback<HotKeyListResponse>() {
            @Override
            public void onSuccess(HotKeyListResponse response, ServerResponse serverResponse) {
                onSucceedInternal(response, serverResponse, reqMode);
            }

            @Override
            public void onError(HotKeyListResponse errorResponse, ServerResponse serverResponse, ErrorCode errorCode) {
                onErrorInternal(errorResponse, serverResponse, errorCode, reqMode);
            }
        };
    }
}
