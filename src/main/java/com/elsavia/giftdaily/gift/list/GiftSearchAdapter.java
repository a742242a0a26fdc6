/*
 * Paged adapter for gift search results shown inside GiftDetailActivity. Each page comes from a
 * GiftListAction built from gameId, searchType and the page number, and collectGifts turns the
 * SearchRespone into items. When a search returns three or fewer results, collectGifts also starts
 * a separate OtherTaskListAction request. That request's callback later appends task items
 * straight into mList, outside the normal page flow. Paging ends once a page holds fewer than 20
 * gifts.
 */
package com.elsavia.giftdaily.gift.list;

import cn.bd.aide.lib.util.StringUtils;
import cn.bd.aide.lib.util.ToastUtils;

import com.elsavia.giftdaily.ApiHelper;
import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsResponse;
import com.elsavia.giftdaily.abs.ListItemController;
import com.elsavia.giftdaily.abs.LoadAdapter;
import com.elsavia.giftdaily.gift.GiftDetailActivity;
import com.elsavia.giftdaily.gift.controller.GiftItemController;
import com.elsavia.giftdaily.net.ApiRequest;
import com.elsavia.giftdaily.net.ErrorCode;
import com.elsavia.giftdaily.net.ResponseCallback;
import com.elsavia.giftdaily.net.ServerResponse;
import com.elsavia.giftdaily.search.action.GiftListAction;
import com.elsavia.giftdaily.search.response.SearchGiftResponse;
import com.elsavia.giftdaily.search.response.SearchRespone;
import com.elsavia.giftdaily.task.action.OtherTaskListAction;
import com.elsavia.giftdaily.task.response.TaskListResponse;

import java.util.List;

public class GiftSearchAdapter extends LoadAdapter {

    private GiftDetailActivity activity;
    private long gameId;
    private long searchType;

    public GiftSearchAdapter(GiftDetailActivity activity, long gameId, long searchType) {
        super(activity);
        this.activity = activity;
        this.gameId = gameId;
        this.searchType = searchType;
    }

    public List<SearchGiftResponse> collectGifts(final SearchRespone searchRespone) {
        // 没有结果时显示空视图，并放入一个占位项
        if (searchRespone.total <= 0) {
            // Uses the activity's header field directly, so the adapter needs a live
            // GiftDetailActivity with its header set.
            activity.header.hideRelateGift();
            SearchGiftResponse gift = new SearchGiftResponse();
            // The placeholder is added to the response's own gifts list, so the list must not be
            // null here. A single empty SearchGiftResponse stands in for the missing results.
            searchRespone.gifts.add(gift);
        }
        // 结果较少时追加其他任务
        if (searchRespone.total <= 3) {
            // The request is registered through activity.onNewRequest, and its result arrives
            // after collectGifts has already returned. With total 0 the placeholder was added
            // first, so both branches run.
            activity.onNewRequest(ApiHelper.request(activity, OtherTaskListAction.newInstance(), new ResponseCallback<TaskListResponse>() {
                @Override
                public void onSuccess(TaskListResponse response, ServerResponse serverResponse) {
                    if (searchRespone.total <= 0) {
                        // Clears the whole list, which removes the placeholder before the tasks
                        // are appended.
                        mList.clear();
                    }
                    for (int i = 0; i < response.mTask.size(); i++) {
                        SearchGiftResponse gift = new SearchGiftResponse();
                        gift.mTaskResponse = response.mTask.get(i);
                        // Only the first task item is flagged; for three tasks, index 0 gets
                        // showOtherGift and indexes 1 and 2 do not.
                        if (i == 0) {
                            gift.showOtherGift = true;
                        }
                        mList.add(gift);
                    }
                    // A refresh is needed because these items skip the LoadAdapter merge path.
                    notifyDataSetChanged();
                }

                @Override
                public void onError(TaskListResponse errorResponse, ServerResponse serverResponse, ErrorCode errorCode) {
                    // Shows the server's error text when there is one, otherwise the generic
                    // unknown-error string.
                    if (errorResponse != null && !StringUtils.isEmpty(errorResponse.error)) {
                        ToastUtils.show(activity, errorResponse.error);
                    } else {
                        ToastUtils.show(activity, R.string.error_unknown);
                    }
                }
            }));
        }
        // Returns right away with the gifts, plus the placeholder if one was added; the task items
        // come later through the callback.
        return searchRespone.gifts;
    }

    public boolean isLastGiftPage(SearchRespone searchRespone) {
        // A page with fewer than 20 gifts ends paging. A null gifts list returns false, and with
        // total 0 the lone placeholder gives size 1, which counts as the last page.
        return searchRespone.gifts != null && searchRespone.gifts.size() < 20;
    }

    @Override
    public List buildPageFrom(AbsResponse response) {
        return collectGifts((SearchRespone) response);
    }

    @Override
    public ResponseCallback<SearchRespone> createResponseListener(final LoadAdapter.ListViewCallback.ReqMode reqMode) {
        return new ResponseCallback<SearchRespone>() {
            @Override
            public void onSuccess(SearchRespone searchRespone, ServerResponse serverResponse) {
                onSucceedInternal(searchRespone, serverResponse, reqMode);
            }

            @Override
            public void onError(SearchRespone searchRespone, ServerResponse serverResponse, ErrorCode errorCode) {
                onErrorInternal(searchRespone, serverResponse, errorCode, reqMode);
            }
        };
    }

    @Override
    public boolean isLastPage(AbsResponse response) {
        return isLastGiftPage((SearchRespone) response);
    }

    @Override
    public ListItemController<SearchGiftResponse> onNewController() {
        // Passes this adapter to the controller so that rows can reach it.
        return new GiftItemController(this);
    }

    @Override
    public ApiRequest onNewRequest(int page) {
        // searchType is a long here and is passed through unchanged with the game id and page.
        return GiftListAction.newInstance(gameId, searchType, page);
    }
}
