/*
 * Feeds one ranking list page by page, one GameRankItemController row per game. The ranking is
 * fixed at construction and sent with every request. buildPageFrom numbers each game by its place
 * in the whole list, not its place in the page, so later pages go on counting where the rows
 * already shown stop.
 */
package com.elsavia.giftdaily.get.adapter;

import android.content.Context;

import com.elsavia.giftdaily.abs.ListItemController;
import com.elsavia.giftdaily.abs.LoadAdapter;
import com.elsavia.giftdaily.get.action.GameCdnAction;
import com.elsavia.giftdaily.get.card.GameRankItemController;
import com.elsavia.giftdaily.get.response.NewGameRankListResponse;
import com.elsavia.giftdaily.home.response.HomeRelationInfo;
import com.elsavia.giftdaily.net.ApiRequest;
import com.elsavia.giftdaily.net.ErrorCode;
import com.elsavia.giftdaily.net.ResponseCallback;
import com.elsavia.giftdaily.net.ServerResponse;

import java.util.List;

/**
 * One ranking, page by page; each game gets its place in the whole list as index.
 */
public class NewGameRankAdapter extends LoadAdapter<HomeRelationInfo, NewGameRankListResponse> {

    /**
     * Sent with every page request, so one adapter always loads one ranking.
     */
    int rankType;

    public NewGameRankAdapter(Context context, int rankType) {
        super(context);
        this.rankType = rankType;
    }

    @Override
    public List<HomeRelationInfo> buildPageFrom(NewGameRankListResponse response) {
        if (response.rank_list != null) {
            // A refresh starts at place 0; a further page goes on after the rows shown.
            int start = page <= 1 ? 0 : getCount();
            // Example: page 1 with 10 games gets indexes 0 to 9. With 20 rows shown, a page of 10
            // gets 20 to 29. This holds as long as getCount counts only the rows that came before
            // this page.
            for (int i = 0; i < response.rank_list.size(); i++) {
                response.rank_list.get(i).index = start + i;
            }
        }
        // A null rank_list is returned as null, and nothing is numbered.
        return response.rank_list;
    }

    @Override
    public ResponseCallback<NewGameRankListResponse> createResponseListener(final ListViewCallback.ReqMode reqMode) {
        // The callback keeps the reqMode of its request for the base handlers.
        return new ResponseCallback<NewGameRankListResponse>() {
            @Override
            public void onSuccess(NewGameRankListResponse response, ServerResponse serverResponse) {
                onSucceedInternal(response, serverResponse, reqMode);
            }

            @Override
            public void onError(NewGameRankListResponse response, ServerResponse serverResponse, ErrorCode errorCode) {
                onErrorInternal(response, serverResponse, errorCode, reqMode);
            }
        };
    }

    @Override
    public boolean isLastPage(NewGameRankListResponse response) {
        // A reply without pagination ends the loading.
        return response.pagination == null || response.pagination.isLastPage();
    }

    @Override
    public ListItemController<HomeRelationInfo> onNewController() {
        return new GameRankItemController();
    }

    @Override
    public ApiRequest onNewRequest(int page) {
        // Each page asks for the same rankType.
        return GameCdnAction.createRankList(rankType, page);
    }
}
