/*
 * Feeds pages of GameInfoResponse rows into LoadAdapter. Each page number becomes a
 * GamePageAction, and each reply comes back through a callback that hands it, with its request
 * mode, to the base success or error handler. The response's mGameAttentionList serves both as the
 * page and as the end-of-list test. Rows are drawn by AttentionGameController, which is given this
 * adapter.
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
import com.elsavia.giftdaily.game.response.GameInfoResponse;
import com.elsavia.giftdaily.personal.action.GamePageAction;
import com.elsavia.giftdaily.personal.controller.AttentionGameController;
import com.elsavia.giftdaily.personal.respone.GameAttentionListResponse;

import java.util.List;

public class AttentionGameAdapter extends LoadAdapter {
    public AttentionGameAdapter(Context context) {
        super(context);
    }

    @Override
    public ApiRequest onNewRequest(int page) {
        return GamePageAction.newInstance(page);

    }

    /**
     * src is captured as final so every reply is handled in the mode of the request that produced
     * it.
     */
    @Override
    public ResponseCallback<GameAttentionListResponse> createResponseListener(final ListViewCallback.ReqMode src) {
        return new ResponseCallback<GameAttentionListResponse>() {

            @Override
            public void onSuccess(GameAttentionListResponse response, ServerResponse info) {
                onSucceedInternal(response, info, src);
            }

            @Override
            public void onError(GameAttentionListResponse response,
                                 ServerResponse info, ErrorCode code) {
                onErrorInternal(response, info, code, src);
            }
        };
    }

    @Override
    public boolean isLastPage(AbsResponse response) {
        return isLastGamePage((GameAttentionListResponse) response);
    }

    /**
     * On page 1 only, sets position to 1 on the first row; empty or missing lists are returned
     * without marking, and the list returned is the response's own.
     */
    public List<GameInfoResponse> getGames(GameAttentionListResponse response) {
        // Flag the first item of the first page
        if(page == 1 && response != null
                && response.mGameAttentionList != null && response.mGameAttentionList.size() > 0){
            response.mGameAttentionList.get(0).position = 1;
        }
        return response.mGameAttentionList;
    }

    /**
     * A page with fewer than 20 rows is the last, e.g. 19 stops loading and 20 allows more, so a
     * list whose length is an exact multiple of 20 only ends on a later, shorter page.
     */
    public boolean isLastGamePage(GameAttentionListResponse response) {
        return response.mGameAttentionList.size() < 20;
    }

    @Override
    public ListItemController<GameInfoResponse> onNewController() {
        return new AttentionGameController(this);
    }

    /**
     * The cast must match the GameAttentionListResponse type the callback above is declared for.
     */
    @Override
    public List buildPageFrom(
            AbsResponse response) {
        return getGames((GameAttentionListResponse) response);
    }
}
