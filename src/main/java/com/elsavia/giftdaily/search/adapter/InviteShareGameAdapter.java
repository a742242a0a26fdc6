/*
 * Pages game search results for the invite-share search screen, querying GameListAction with that
 * activity's current query and the page number. Typed helpers behind buildPageFrom and isLastPage
 * read GameInfoListResponse.games. The response callback forwards results to the base handlers
 * with its request mode. Each row uses an InviteGameItemController built with true.
 */
package com.elsavia.giftdaily.search.adapter;

import com.elsavia.giftdaily.abs.AbsResponse;
import com.elsavia.giftdaily.abs.ListItemController;
import com.elsavia.giftdaily.abs.LoadAdapter;
import com.elsavia.giftdaily.game.action.GameListAction;
import com.elsavia.giftdaily.game.response.GameInfoListResponse;
import com.elsavia.giftdaily.game.response.GameInfoResponse;
import com.elsavia.giftdaily.net.ApiRequest;
import com.elsavia.giftdaily.net.ErrorCode;
import com.elsavia.giftdaily.net.ResponseCallback;
import com.elsavia.giftdaily.net.ServerResponse;
import com.elsavia.giftdaily.search.InviteShareSearchActivity;
import com.elsavia.giftdaily.search.item.InviteGameItemController;

import java.util.List;

public class InviteShareGameAdapter extends LoadAdapter {

    private InviteShareSearchActivity inviteActivity;

    @Override
    public ResponseCallback<GameInfoListResponse> createResponseListener(final LoadAdapter.ListViewCallback.ReqMode reqMode) {
        return new ResponseCallback<GameInfoListResponse>() {
            @Override
            public void onSuccess(GameInfoListResponse response, ServerResponse serverResponse) {
                onSucceedInternal(response, serverResponse, reqMode);
            }

            @Override
            public void onError(GameInfoListResponse errorResponse, ServerResponse serverResponse, ErrorCode errorCode) {
                onErrorInternal(errorResponse, serverResponse, errorCode, reqMode);
            }
        };
    }

    /**
     * When the inherited page counter is 1, the first game gets position 1. Other games and other
     * pages keep their values, and the list is returned as received.
     */
    public List<GameInfoResponse> loadGames(GameInfoListResponse response) {
        if (page == 1 && response.games != null && response.games.size() > 0) {
            response.games.get(0).position = 1;
        }
        return response.games;
    }

    public InviteShareGameAdapter(InviteShareSearchActivity context) {
        super(context);
        inviteActivity = context;
    }

    /**
     * Twenty games make a full page here. A null list or 19 games stop paging; 20 games request
     * another page.
     */
    public boolean isLastGamesPage(GameInfoListResponse response) {
        return response.games == null || response.games.size() < 20;
    }

    @Override
    public List buildPageFrom(AbsResponse response) {
        return loadGames((GameInfoListResponse) response);
    }

    @Override
    public boolean isLastPage(AbsResponse response) {
        return isLastGamesPage((GameInfoListResponse) response);
    }

    @Override
    public ListItemController<GameInfoResponse> onNewController() {
        return new InviteGameItemController(true);
    }

    @Override
    public ApiRequest onNewRequest(int page) {
        return GameListAction.newWithQuery(page, inviteActivity.getQuery());
    }


}
