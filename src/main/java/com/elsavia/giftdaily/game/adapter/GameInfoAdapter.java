/*
 * Lists games for a tag key, fetching pages through GameListAction and numbering each game by its
 * overall position across pages. buildPageFrom writes the running numbers into the response's
 * games before returning them. isLastPage asks the response's pagination whether more pages exist.
 * Rows are built by GameInfoController, and both network callbacks forward to the base class with
 * the request mode.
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

public class GameInfoAdapter extends LoadAdapter{
    private String gameKey;

    public GameInfoAdapter(Context context,String key) {
        super(context);
        this.gameKey=key;
    }

    /**
     * The games in the response are changed in place, and the same list is returned.
     */
    public List<GameInfoResponse> extractGamesWithNumbers(GameInfoListResponse listResponse) {
        // Numbering starts after every item on earlier pages: page 3 with pageSize 10 gives from =
        // 20, so the games are numbered 21, 22 and so on; page 1 starts at 1.
        int from = (listResponse.pagination.page - 1) * listResponse.pagination.pageSize;
        for (GameInfoResponse gift : listResponse.games) {
            gift.number = ++from;
        }
        return listResponse.games;
    }

    public boolean isLastPageResponse(GameInfoListResponse response) {
        // The pagination object in the response decides whether this was the last page.
        return response.pagination.isLastPage();
    }

    @Override
    public List buildPageFrom(AbsResponse response) {
        return extractGamesWithNumbers((GameInfoListResponse)response);
    }

    @Override
    public ResponseCallback<GameInfoListResponse> createResponseListener(final ListViewCallback.ReqMode reqMode) {
        return new ResponseCallback<GameInfoListResponse>() {
            @Override
            public void onSuccess(GameInfoListResponse result, ServerResponse originResponse) {
                onSucceedInternal(result, originResponse, reqMode);
            }

            @Override
            public void onError(GameInfoListResponse result, ServerResponse originResponse, ErrorCode errorCode) {
                onErrorInternal(result, originResponse, errorCode, reqMode);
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
    public ApiRequest onNewRequest(int pageNumber) {
        // The tag key from the constructor goes into every page request.
        return GameListAction.newWithTagKey(gameKey,pageNumber);
    }
}
