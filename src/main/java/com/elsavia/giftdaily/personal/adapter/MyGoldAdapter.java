/*
 * Feeds pages of GoldReponse rows into LoadAdapter. Page numbers become MyGoldAction requests, and
 * replies go with their request mode to the base success or error handler. Each MyGoldResponse
 * gives goldList both as the page and as the end test. Rows are drawn by GoldItemController, built
 * without arguments.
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
import com.elsavia.giftdaily.personal.controller.GoldItemController;
import com.elsavia.giftdaily.personal.action.MyGoldAction;
import com.elsavia.giftdaily.personal.respone.GoldReponse;
import com.elsavia.giftdaily.personal.respone.MyGoldResponse;

import java.util.List;

public class MyGoldAdapter extends LoadAdapter {
    public MyGoldAdapter(Context context) {
        super(context);
    }

    @Override
    public ApiRequest onNewRequest(int page) {
        return MyGoldAction.newInstance(page);
    }

    /**
     * src is final so the callback can pass it back with each reply.
     */
    @Override
    public ResponseCallback<MyGoldResponse> createResponseListener(final ListViewCallback.ReqMode src) {
        return new ResponseCallback<MyGoldResponse>() {
            @Override
            public void onSuccess(MyGoldResponse response, ServerResponse info) {
                onSucceedInternal(response, info, src);
            }

            // Errors go to onErrorInternal so the adapter's shared error handling runs for this list.
            @Override
            public void onError(
                    MyGoldResponse response, ServerResponse info, ErrorCode code) {
                onErrorInternal(response, info, code, src);
            }
        };
    }

    @Override
    public ListItemController<GoldReponse> onNewController() {
        return new GoldItemController();
    }

    /**
     * The cast must match the MyGoldResponse type the callback above is declared for.
     */
    @Override
    public List buildPageFrom(AbsResponse myGoldListResponse) {
        return getGolds((MyGoldResponse) myGoldListResponse);
    }

    @Override
    public boolean isLastPage(AbsResponse response) {
        return isLastGoldPage((MyGoldResponse) response);
    }

    /**
     * Returned as held; no row is marked.
     */
    public List<GoldReponse> getGolds(MyGoldResponse response) {
        return response.goldList;
    }

    /**
     * A null goldList is reported as not last; otherwise fewer than 20 entries ends the list, e.g.
     * 7 stops loading while exactly 20 asks for another page.
     */
    public boolean isLastGoldPage(MyGoldResponse response) {
        return response.goldList != null && response.goldList.size() < 20;
    }
}
