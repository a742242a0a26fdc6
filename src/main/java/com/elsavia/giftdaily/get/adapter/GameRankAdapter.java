/*
 * Feeds the rank page's list of rank blocks, one GameRankController row per block. The base
 * LoadAdapter asks onNewRequest for a page, gets the reply through the callback from
 * createResponseListener, and then calls isLastPage and buildPageFrom on it. buildPageFrom puts
 * the blocks in the user's saved order before they are shown.
 */
package com.elsavia.giftdaily.get.adapter;

import android.content.Context;

import com.elsavia.giftdaily.PrefsCache;
import com.elsavia.giftdaily.abs.ListItemController;
import com.elsavia.giftdaily.abs.LoadAdapter;
import com.elsavia.giftdaily.get.action.GameCdnAction;
import com.elsavia.giftdaily.get.card.GameRankController;
import com.elsavia.giftdaily.get.response.GameRankListResponse;
import com.elsavia.giftdaily.get.response.GameRankResponse;
import com.elsavia.giftdaily.net.ApiRequest;
import com.elsavia.giftdaily.net.ErrorCode;
import com.elsavia.giftdaily.net.ResponseCallback;
import com.elsavia.giftdaily.net.ServerResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Rank blocks of the rank page, in the order the user saved (PrefsCache.sortGameRanks).
 */
public class GameRankAdapter extends LoadAdapter<GameRankResponse, GameRankListResponse> {

    public GameRankAdapter(Context context) {
        super(context);
    }

    @Override
    public List<GameRankResponse> buildPageFrom(GameRankListResponse response) {
        // A reply without topic_list becomes an empty list, so sortGameRanks and the base adapter
        // always get a list. The same list object is returned, so whatever order sortGameRanks
        // gives it is the order shown.
        List<GameRankResponse> list = response.topic_list == null ? new ArrayList<GameRankResponse>() : response.topic_list;
        PrefsCache.sortGameRanks(list);
        return list;
    }

    @Override
    public ResponseCallback<GameRankListResponse> createResponseListener(final ListViewCallback.ReqMode reqMode) {
        // The callback keeps the reqMode of the call that made it, so each reply is handled under
        // the mode it was requested with.
        return new ResponseCallback<GameRankListResponse>() {
            @Override
            public void onSuccess(GameRankListResponse response, ServerResponse serverResponse) {
                onSucceedInternal(response, serverResponse, reqMode);
            }

            @Override
            public void onError(GameRankListResponse response, ServerResponse serverResponse, ErrorCode errorCode) {
                onErrorInternal(response, serverResponse, errorCode, reqMode);
            }
        };
    }

    /**
     * Without pagination the answer is the whole list.
     */
    @Override
    public boolean isLastPage(GameRankListResponse response) {
        return response.pagination == null || response.pagination.isLastPage();
    }

    @Override
    public ListItemController<GameRankResponse> onNewController() {
        // No screen here edits the order, so the sort label has no action.
        return new GameRankController(null);
    }

    @Override
    public ApiRequest onNewRequest(int page) {
        // The page number goes to the request unchanged.
        return GameCdnAction.createRanks(page);
    }
}
