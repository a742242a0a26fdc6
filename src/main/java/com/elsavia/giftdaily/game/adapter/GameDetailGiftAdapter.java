/*
 * Loads a game's gifts page by page for the game detail screen. Each page is requested through
 * GiftListAction with the stored game id and page number. When the response arrives, buildPageFrom
 * routes it to extractGifts, which returns the gifts for the list. For the first page it also
 * hands up to four of those gifts, plus the total, to the activity. Rows are built by
 * GiftItemController, and isLastPage stops paging once a page holds fewer than 20 gifts. Both
 * network callbacks forward to the base class's internal handlers along with the request mode.
 */
package com.elsavia.giftdaily.game.adapter;

import com.elsavia.giftdaily.gift.controller.GiftItemController;
import com.elsavia.giftdaily.game.GameDetailActivity;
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

public class GameDetailGiftAdapter extends LoadAdapter{
    private GameDetailActivity activity;
    private DragListviewController dragController;
    private long  gameId;
    /**
     * Page number of the most recent request, written in onNewRequest and read back in
     * extractGifts to detect the first page.
     */
    private int page;

    /**
     * With this constructor dragController stays null and gameId stays 0, so onNewRequest builds
     * requests for game id 0.
     */
    public GameDetailGiftAdapter(GameDetailActivity activity){
        super(activity);
        this.activity=activity;
    }

    /**
     *
     * @param activity
     * @param dragController 上下拉话的控制控制器
     * @param gameId
     */
    public GameDetailGiftAdapter(GameDetailActivity activity, DragListviewController dragController, long gameId){
        super(activity);
        this.activity=activity;
        this.dragController=dragController;
        this.gameId=gameId;
    }

    public List<SearchGiftResponse> extractGifts(SearchRespone listResponse) {
        // On page 1 the activity gets at most four gifts, for example subList(0, 4) for 7 gifts or
        // subList(0, 2) for 2 gifts, so the range never exceeds the list size.
        if(page==1){//第一页了
            if (listResponse.gifts.size() >= 4) {
                activity.setGiftList(listResponse.gifts.subList(0, 4),listResponse.total);
            }else {
                activity.setGiftList(listResponse.gifts.subList(0, listResponse.gifts.size()),listResponse.total);
            }
        }
        if(listResponse.total<=3){
        }

        // The full list is returned whatever the page, so the list shows every gift even when the
        // activity got only the first four.
        return listResponse.gifts;
    }

    public boolean isLastPageResponse(SearchRespone response) {
        // A null response counts as not last; a page of 20 gifts means more may follow, while 19
        // or fewer ends paging.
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
        // Recording the page here, before the request is sent, is what lets extractGifts know
        // which page a response belongs to.
        this.page=pageNumber;
        return GiftListAction.newInstance(gameId, pageNumber);
    }
}
