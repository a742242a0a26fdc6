/*
 * Supplies one paged list of games to the LoadAdapter base. onNewRequest builds the request for a
 * page, and the callback from createResponseListener routes success and failure to the base's
 * internal handlers along with the request mode. buildPageFrom and isLastPage read the parsed
 * GameInfoListResponse. Before a page is returned, each game gets a running number that continues
 * from earlier pages.
 */
package com.elsavia.giftdaily.game.adapter;

import android.content.Context;

import com.elsavia.giftdaily.abs.AbsResponse;
import com.elsavia.giftdaily.abs.ListItemController;
import com.elsavia.giftdaily.abs.LoadAdapter;
import com.elsavia.giftdaily.game.action.GameListAction;
import com.elsavia.giftdaily.game.response.GameInfoListResponse;
import com.elsavia.giftdaily.game.response.GameInfoResponse;
import com.elsavia.giftdaily.get.card.GameInfoController;
import com.elsavia.giftdaily.net.ApiRequest;
import com.elsavia.giftdaily.net.ErrorCode;
import com.elsavia.giftdaily.net.ResponseCallback;
import com.elsavia.giftdaily.net.ServerResponse;

import java.util.List;

public class DailyNewDiscoveryAdapter extends LoadAdapter {

    public DailyNewDiscoveryAdapter(Context context) {
        super(context);
    }

    // numbers the games continuously across pages
    public List<GameInfoResponse> numberGames(GameInfoListResponse response) {
        // Pages count from 1: page 3 with pageSize 20 starts the counter at 40, and the increment
        // before each assignment numbers the games 41 to 60.
        int number = (response.pagination.page - 1) * response.pagination.pageSize;
        for (GameInfoResponse info : response.games) {
            number++;
            info.number = number;
        }
        return response.games;
    }

    public boolean isLastPageResponse(GameInfoListResponse response) {
        // Pagination must be present; a null pagination throws here, unlike the guarded check in
        // GameLabelAdapter.
        return response.pagination.isLastPage();
    }

    @Override
    public List buildPageFrom(AbsResponse response) {
        // The cast assumes every response reaching this adapter is a GameInfoListResponse, as
        // produced by the request from onNewRequest.
        return numberGames(((GameInfoListResponse)response));
    }

    @Override
    public ResponseCallback<GameInfoListResponse> createResponseListener(final LoadAdapter.ListViewCallback.ReqMode mode) {
        return new ResponseCallback<GameInfoListResponse>(){

            @Override
            public void onSuccess(GameInfoListResponse response, ServerResponse resp) {
                // Passes the mode this listener was created with on to the base handler, so each
                // response is handled under the mode of its own request.
                DailyNewDiscoveryAdapter.this.onSucceedInternal(response, resp, mode);
            }

            @Override
            public void onError(GameInfoListResponse response, ServerResponse resp, ErrorCode error) {
                DailyNewDiscoveryAdapter.this.onErrorInternal(response, resp, error, mode);
            }
        };
    }

    @Override
    public boolean isLastPage(AbsResponse response) {
        return isLastPageResponse((GameInfoListResponse) response);
    }

    @Override
    public ListItemController<GameInfoResponse> onNewController() {
        return new GameInfoController();
    }

    @Override
    public ApiRequest onNewRequest(int page) {
        return GameListAction.newDefaultList(page);
    }

}
