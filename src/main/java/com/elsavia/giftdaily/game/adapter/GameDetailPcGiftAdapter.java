/*
 * Loads a game's gifts page by page for the PC game detail screen. Pages are requested through
 * GiftListAction with the game id and page number, and responses go through buildPageFrom to
 * extractGifts. Unlike the mobile variant, extractGifts passes nothing to the activity and returns
 * the gift list unchanged. Rows use GiftItemController, and isLastPage stops paging once a page
 * returns fewer than 20 gifts. Success and error callbacks forward to the base class with the
 * request mode.
 */
package com.elsavia.giftdaily.game.adapter;

import com.elsavia.giftdaily.gift.controller.GiftItemController;
import com.elsavia.giftdaily.game.GameDetailForPCActivity;
import com.elsavia.giftdaily.abs.AbsResponse;
import com.elsavia.giftdaily.abs.DragListviewController;
import com.elsavia.giftdaily.abs.ListItemController;
import com.elsavia.giftdaily.abs.LoadAdapter;
import com.elsavia.giftdaily.net.ApiRequest;
import com.elsavia.giftdaily.net.ErrorCode;
import com.elsavia.giftdaily.net.ResponseCallback;
import com.elsavia.giftdaily.net.ServerResponse;
import com.elsavia.giftdaily.search.action.GiftListAction;
import com.elsavia.giftdaily.search.response.SearchGiftResponse;
import com.elsavia.giftdaily.search.response.SearchRespone;

import java.util.List;

public class GameDetailPcGiftAdapter extends LoadAdapter{
    private GameDetailForPCActivity activity;
    private DragListviewController dragController;
    private long  gameId;
    private int page;

    /**
     * The activity, the drag controller and the game id are all required here, since there is no
     * shorter constructor.
     */
    public GameDetailPcGiftAdapter(GameDetailForPCActivity activity, DragListviewController dragController, long gameId){
        super(activity);
        this.activity=activity;
        this.dragController=dragController;
        this.gameId=gameId;
    }

    public List<SearchGiftResponse> extractGifts(SearchRespone listResponse) {
        if(listResponse.total<=3){
        }

        // The response's gift list is handed to the base adapter as is.
        return listResponse.gifts;
    }

    public boolean isLastPageResponse(SearchRespone response) {
        // A null response is not treated as last; for example, 20 gifts keep paging going and 12
        // gifts end it.
        return response != null && response.gifts.size() < 20;
    }

    @Override
    public List buildPageFrom(AbsResponse response) {
        return extractGifts((SearchRespone) response);
    }


    @Override
    public ResponseCallback<SearchRespone> createResponseListener(final ListViewCallback.ReqMode reqMode) {
        return new ResponseCallback<SearchRespone>() {
            @Override
            public void onSuccess(SearchRespone result, ServerResponse originResponse) {
                onSucceedInternal(result, originResponse, reqMode);
            }

            @Override
            public void onError(SearchRespone result, ServerResponse originResponse, ErrorCode errorCode) {
                onErrorInternal(result, originResponse, errorCode, reqMode);
            }
        };
    }

    @Override
    public boolean isLastPage(AbsResponse response) {
        return isLastPageResponse((SearchRespone) response);
    }

    @Override
    public ListItemController<SearchGiftResponse> onNewController() {
        return new GiftItemController(this);
    }

    @Override
    public ApiRequest onNewRequest(int pageNumber) {
        this.page=pageNumber;
        // The page number comes from the base class and is passed straight into the gift list
        // request.
        return GiftListAction.newInstance(gameId, pageNumber);
    }

}
