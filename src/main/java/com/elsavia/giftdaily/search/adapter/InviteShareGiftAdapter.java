/*
 * Pages gift search results for the invite-share search screen. Every page, the first included, is
 * requested with GiftListAction built from the activity's current query and the page number, so
 * there is no group switching. Typed helpers behind buildPageFrom and isLastPage read
 * SearchRespone.gifts. The callback from createResponseListener passes results and errors to the
 * base handlers with their request mode.
 */
package com.elsavia.giftdaily.search.adapter;

import com.elsavia.giftdaily.abs.AbsResponse;
import com.elsavia.giftdaily.abs.ListItemController;
import com.elsavia.giftdaily.abs.LoadAdapter;
import com.elsavia.giftdaily.net.ApiRequest;
import com.elsavia.giftdaily.net.ErrorCode;
import com.elsavia.giftdaily.net.ResponseCallback;
import com.elsavia.giftdaily.net.ServerResponse;
import com.elsavia.giftdaily.search.InviteShareSearchActivity;
import com.elsavia.giftdaily.search.action.GiftListAction;
import com.elsavia.giftdaily.search.item.GiftSearchItemController;
import com.elsavia.giftdaily.search.response.SearchGiftResponse;
import com.elsavia.giftdaily.search.response.SearchRespone;

import java.util.List;

public class InviteShareGiftAdapter extends LoadAdapter {
    private InviteShareSearchActivity inviteActivity;

    public InviteShareGiftAdapter(InviteShareSearchActivity context) {
        super(context);
        inviteActivity = context;
    }

    /**
     * On page 1 the first gift is stamped with position 1; the response's list is returned as it
     * came.
     */
    public List<SearchGiftResponse> loadGifts(SearchRespone respone) {
        List<SearchGiftResponse> gifts = respone.gifts;
        if (page == 1 && respone.gifts != null && respone.gifts.size() > 0) {
            respone.gifts.get(0).position = 1;
        }
        return gifts;
    }

    /**
     * Only a non-null response with a non-null list shorter than 20 ends paging. 5 gifts stop and
     * 20 continue, while a null response or null list also returns false, so it counts as not
     * last.
     */
    public boolean isLastGiftsPage(SearchRespone respone) {
        return respone != null && respone.gifts != null && respone.gifts.size() < 20;
    }

    @Override
    public List buildPageFrom(AbsResponse respone) {
        List<SearchGiftResponse> gifts = loadGifts((SearchRespone) respone);
        return gifts;
    }

    @Override
    public boolean isLastPage(AbsResponse response) {
        return isLastGiftsPage((SearchRespone) response);
    }

    @Override
    public ListItemController<SearchGiftResponse> onNewController() {
        // Each row's controller is handed this adapter instance.
        return new GiftSearchItemController(this);
    }

    @Override
    public ResponseCallback<SearchRespone> createResponseListener(final LoadAdapter.ListViewCallback.ReqMode reqMode) {
        return new ResponseCallback<SearchRespone>() {
            @Override
            public void onSuccess(SearchRespone searchRespone, ServerResponse response) {
                onSucceedInternal(searchRespone, response, reqMode);
            }

            @Override
            public void onError(SearchRespone errorResponse, ServerResponse serverResponse, ErrorCode errorCode) {
                onErrorInternal(errorResponse, serverResponse, errorCode, reqMode);
            }
        };
    }


    @Override
    public ApiRequest onNewRequest(int page) {
        return GiftListAction.newInstance(inviteActivity.getQuery(), page);
    }
}
