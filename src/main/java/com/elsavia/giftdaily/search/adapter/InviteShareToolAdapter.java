/*
 * Pages the tool results of a game search for the invite-share screen, requesting each page with
 * GameSearchPageAction from the activity's current query and the page number. The list comes from
 * SearchGameToolResponse.mToolResponse. The callback from createResponseListener routes results
 * and errors, with the request mode, to the base class's internal handlers.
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
import com.elsavia.giftdaily.search.action.GameSearchPageAction;
import com.elsavia.giftdaily.search.item.ToolSearchItemController;
import com.elsavia.giftdaily.search.response.SearchGameToolResponse;
import com.elsavia.giftdaily.search.response.ToolResponse;

import java.util.List;

public class InviteShareToolAdapter extends LoadAdapter {

    private InviteShareSearchActivity inviteActivity;

    public InviteShareToolAdapter(InviteShareSearchActivity context) {
        super(context);
        inviteActivity = context;
    }

    /**
     * Stamps position 1 on the first tool only when the inherited page counter is 1, then returns
     * the response's list unchanged, which may be null.
     */
    public List<ToolResponse> loadTools(SearchGameToolResponse response) {
        if (page == 1 && response.mToolResponse != null && response.mToolResponse.size() > 0) {
            response.mToolResponse.get(0).position = 1;
        }
        return response.mToolResponse;
    }

    /**
     * && binds tighter than ||, so this reads as a null response, or a non-null list under 20
     * items. Traced: a null response gives true, 7 tools give true, 20 tools give false, and a
     * response whose list is null gives false, so paging continues.
     */
    public boolean isLastToolsPage(SearchGameToolResponse response) {
        return response == null || response.mToolResponse != null && response.mToolResponse.size() < 20;
    }

    @Override
    public List buildPageFrom(AbsResponse response) {
        List<ToolResponse> data = loadTools((SearchGameToolResponse) response);
        return data;
    }

    @Override
    public boolean isLastPage(AbsResponse response) {
        return isLastToolsPage((SearchGameToolResponse) response);
    }

    @Override
    public ListItemController<ToolResponse> onNewController() {
        return new ToolSearchItemController();
    }

    @Override
    public ResponseCallback<SearchGameToolResponse> createResponseListener(final LoadAdapter.ListViewCallback.ReqMode reqMode) {
        return new ResponseCallback<SearchGameToolResponse>() {
            @Override
            public void onSuccess(SearchGameToolResponse response, ServerResponse serverResponse) {
                onSucceedInternal(response, serverResponse, reqMode);
            }

            @Override
            public void onError(SearchGameToolResponse searchGameToolResponse, ServerResponse serverResponse, ErrorCode errorCode) {
                onErrorInternal(searchGameToolResponse, serverResponse, errorCode, reqMode);
            }
        };
    }

    @Override
    public ApiRequest onNewRequest(int page) {
        return GameSearchPageAction.newInstance(inviteActivity.getQuery(), page);
    }
}
