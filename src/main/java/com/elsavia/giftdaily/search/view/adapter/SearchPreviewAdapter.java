/*
 * Supplies the search preview list. Each SearchPreviewResponse becomes a page of preset search
 * keys, and each key is shown by a PreviewItemController bound to the search activity. Server
 * replies reach the base LoadAdapter's internal success and error handlers through a callback
 * built per request mode. Every response is reported as the last page, so the base adapter is told
 * that no further page follows.
 */
package com.elsavia.giftdaily.search.view.adapter;

import com.elsavia.giftdaily.abs.ListItemController;
import com.elsavia.giftdaily.abs.LoadAdapter;
import com.elsavia.giftdaily.net.ApiRequest;
import com.elsavia.giftdaily.net.ErrorCode;
import com.elsavia.giftdaily.net.ResponseCallback;
import com.elsavia.giftdaily.net.ServerResponse;
import com.elsavia.giftdaily.search.GlobalSearchActivity;
import com.elsavia.giftdaily.search.item.PreviewItemController;
import com.elsavia.giftdaily.search.response.SearchPreviewResponse;

import java.util.List;

public class SearchPreviewAdapter extends LoadAdapter<String, SearchPreviewResponse> {

    public GlobalSearchActivity activity;

    public SearchPreviewAdapter(GlobalSearchActivity activity) {
        super(activity);
        this.activity = activity;
    }

    /**
     * The mode is captured in the callback so each reply reaches onSucceedInternal or
     * onErrorInternal with the mode of the request that produced it.
     */
    @Override
    public ResponseCallback<SearchPreviewResponse> createResponseListener(final ListViewCallback.ReqMode mode) {
        return new ResponseCallback<SearchPreviewResponse>() {
            @Override
            public void onSuccess(SearchPreviewResponse o, ServerResponse response) {
                onSucceedInternal(o, response, mode);
            }

            @Override
            public void onError(SearchPreviewResponse o, ServerResponse response, ErrorCode errorCode) {
                onErrorInternal(o, response, errorCode, mode);
            }
        };
    }

    @Override
    public ApiRequest onNewRequest(int nextPageNum) {
        return null;
    }

    @Override
    public List<String> buildPageFrom(SearchPreviewResponse response) {
        return getPreSearchKeys(response);
    }

    @Override
    public ListItemController<String> onNewController() {
        return new PreviewItemController(activity);
    }

    /**
     * Returns the response's own list rather than a copy, and a null list passes straight through
     * as the page.
     */
    public List<String> getPreSearchKeys(SearchPreviewResponse response) {
        return response.preSearchKeyList;
    }

    @Override
    public boolean isLastPage(SearchPreviewResponse response) {
        return isEndOfResults(response);
    }

    /**
     * Returns true whatever the response holds.
     */
    public boolean isEndOfResults(SearchPreviewResponse response) {
        return true;
    }
}
