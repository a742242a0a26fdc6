/*
 * Loads gift search results for the global search screen and can switch paging from a keyword
 * search to a single gift group. Take a response carrying a positive sfid whose first gift has a
 * giftcount above 1: loadGifts remembers that sfid and fires a second request, whose gifts are
 * appended to the same list it returned. The stored sfid then drives onNewRequest, so pages after
 * the first list that group instead of re-running the search, until clearSfid sets it back to 0.
 */
package com.elsavia.giftdaily.search.adapter;

import cn.bd.aide.lib.util.StringUtils;
import cn.bd.aide.lib.util.ToastUtils;

import com.elsavia.giftdaily.ApiHelper;
import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsResponse;
import com.elsavia.giftdaily.abs.ListItemController;
import com.elsavia.giftdaily.abs.LoadAdapter;
import com.elsavia.giftdaily.net.ApiRequest;
import com.elsavia.giftdaily.net.ErrorCode;
import com.elsavia.giftdaily.net.ResponseCallback;
import com.elsavia.giftdaily.net.ServerResponse;
import com.elsavia.giftdaily.search.GlobalSearchActivity;
import com.elsavia.giftdaily.search.action.GiftListAction;
import com.elsavia.giftdaily.search.action.GiftSearchAction;
import com.elsavia.giftdaily.search.item.GiftItemController;
import com.elsavia.giftdaily.search.response.SearchGiftResponse;
import com.elsavia.giftdaily.search.response.SearchRespone;

import java.util.List;

public class GlobalGiftAdapter extends LoadAdapter {

    private GlobalSearchActivity searchActivity;

    /**
     * Group id from the last response that met the expansion test; 0 means none. Only loadGifts
     * sets it and only clearSfid resets it, so it carries over across pages.
     */
    public long sfid;

    public GlobalGiftAdapter(GlobalSearchActivity context) {
        super(context);
        searchActivity = context;
    }

    /**
     * The returned list is the response's own list object. The extra GiftListAction request
     * (query, sfid, pfid, page 1) completes later and adds its gifts to that same object, then
     * notifyDataSetChanged asks for a redraw. On failure, a toast shows the server's error text,
     * or a generic message when the text is null or empty.
     */
    public List<SearchGiftResponse> loadGifts(final SearchRespone respone) {
        final List<SearchGiftResponse> gifts = respone.gifts;
        // Expand the first result's gift group and append its gifts to this page
        if (respone.sfid > 0 && respone.gifts != null && !respone.gifts.isEmpty() && respone.gifts.get(0).giftcount > 1) {
            sfid = respone.sfid;
            gifts.get(0).showGame = true;
            searchActivity.onNewRequest(ApiHelper.request(searchActivity,
                    GiftListAction.newInstance(searchActivity.getQuery(), respone.sfid, respone.pfid, 1),
                    new ResponseCallback<SearchRespone>() {
                @Override
                public void onSuccess(SearchRespone respone, ServerResponse response) {
                    gifts.addAll(respone.gifts);
                    notifyDataSetChanged();
                }

                @Override
                public void onError(SearchRespone respone, ServerResponse serverResponse, ErrorCode errorCode) {
                    if (respone != null && !StringUtils.isEmpty(respone.error)) {
                        ToastUtils.show(searchActivity, respone.error);
                    } else {
                        ToastUtils.show(searchActivity, R.string.error_unknown);
                    }
                }
            }));
        }
        return gifts;
    }

    public void clearSfid() {
        sfid = 0;
    }

    /**
     * Last only when the response has no positive sfid and fewer than 20 gifts. Example: sfid 0
     * with 12 gifts stops; sfid 7 with 2 gifts keeps paging, so the group list is fetched next.
     */
    public boolean isLastGiftsPage(SearchRespone respone) {
        return respone.sfid <= 0 && respone.gifts.size() < 20;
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
        // The item controller is handed this adapter instance.
        return new GiftItemController(this);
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


    /**
     * Page 1 always runs the keyword search. Later pages use GiftListAction(sfid, page) while a
     * group id is stored, and fall back to GiftSearchAction with the query otherwise. Example:
     * sfid 7 on page 3 requests page 3 of group 7.
     */
    @Override
    public ApiRequest onNewRequest(int page) {
        return page == 1 ?
                GiftSearchAction.newInstance(searchActivity.getQuery(), page) :
                sfid > 0 ?
                        GiftListAction.newInstance(sfid, page) :
                        GiftSearchAction.newInstance(searchActivity.getQuery(), page);
    }


}
