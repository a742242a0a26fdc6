/*
 * Supplies paged game search results to a LoadAdapter list, requesting each page through
 * GameListAction with the search activity's current query. Typed helpers behind buildPageFrom and
 * isLastPage read GameInfoListResponse.games. The response callback passes results and errors,
 * with their request mode, to the base class's internal handlers.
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
import com.elsavia.giftdaily.search.GlobalSearchActivity;
import com.elsavia.giftdaily.search.item.GameInfoItemController;

import java.util.List;

public class GlobalGameAdapter extends LoadAdapter {

    private GlobalSearchActivity searchActivity;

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
     * On page 1 only, the first game is given position 1. The list is then returned as received,
     * which may be null.
     */
    public List<GameInfoResponse> loadGames(GameInfoListResponse response) {
        if (page == 1 && response.games != null && response.games.size() > 0) {
            response.games.get(0).position = 1;
        }
        return response.games;
    }

    public GlobalGameAdapter(GlobalSearchActivity context) {
        super(context);
        searchActivity = context;
    }

    /**
     * Page size here is 10, and a null list also counts as the end. Example: 9 games stop paging;
     * 10 games ask for the next page.
     */
    public boolean isLastGamesPage(GameInfoListResponse response) {
        return response.games == null || response.games.size() < 10;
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
        return new GameInfoItemController();
    }

    /**
     * Every page, the first included, uses the same action with just the page number and query, so
     * there is no switching of request type here.
     */
    @Override
    public ApiRequest onNewRequest(int page) {
        return GameListAction.newWithQuery(page, searchActivity.getQuery());
    }


}
