/*
 * Feeds the list of special zones, one GameSpecialController row per zone. The base LoadAdapter
 * asks onNewRequest for a page and gets the reply through the callback from
 * createResponseListener. It then checks isLastPage and takes the rows from buildPageFrom.
 */
package com.elsavia.giftdaily.get.adapter;

import android.content.Context;

import com.elsavia.giftdaily.abs.ListItemController;
import com.elsavia.giftdaily.abs.LoadAdapter;
import com.elsavia.giftdaily.get.action.GameCdnAction;
import com.elsavia.giftdaily.get.card.GameSpecialController;
import com.elsavia.giftdaily.get.response.GameSpecialListResponse;
import com.elsavia.giftdaily.get.response.GameSpecialResponse;
import com.elsavia.giftdaily.net.ApiRequest;
import com.elsavia.giftdaily.net.ErrorCode;
import com.elsavia.giftdaily.net.ResponseCallback;
import com.elsavia.giftdaily.net.ServerResponse;

import java.util.List;

/**
 * Special zones, one GameSpecialController row each.
 */
public class GameZoneAdapter extends LoadAdapter<GameSpecialResponse, GameSpecialListResponse> {

    public GameZoneAdapter(Context context) {
        super(context);
    }

    @Override
    public List<GameSpecialResponse> buildPageFrom(GameSpecialListResponse response) {
        // special_list is returned as it is, with no null check, unlike the empty-list fallback in
        // GameRankAdapter.
        return response.special_list;
    }

    @Override
    public ResponseCallback<GameSpecialListResponse> createResponseListener(final ListViewCallback.ReqMode reqMode) {
        // The callback keeps the reqMode of its request, so success and error go to the base
        // handlers under the mode of the call that started them.
        return new ResponseCallback<GameSpecialListResponse>() {
            @Override
            public void onSuccess(GameSpecialListResponse response, ServerResponse serverResponse) {
                onSucceedInternal(response, serverResponse, reqMode);
            }

            @Override
            public void onError(GameSpecialListResponse response, ServerResponse serverResponse, ErrorCode errorCode) {
                onErrorInternal(response, serverResponse, errorCode, reqMode);
            }
        };
    }

    /**
     * Without pagination the answer is the whole list.
     */
    @Override
    public boolean isLastPage(GameSpecialListResponse response) {
        // A reply without pagination is treated as the last page, so no further page is requested.
        return response.pagination == null || response.pagination.isLastPage();
    }

    @Override
    public ListItemController<GameSpecialResponse> onNewController() {
        // A new controller for each row the base adapter asks for.
        return new GameSpecialController();
    }

    @Override
    public ApiRequest onNewRequest(int page) {
        // The page number goes to the request unchanged.
        return GameCdnAction.createZones(page);
    }
}
