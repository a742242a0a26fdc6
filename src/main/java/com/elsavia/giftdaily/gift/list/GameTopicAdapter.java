/*
 * Paged list adapter for one game's topics. LoadAdapter asks onNewRequest for a GameTopicAction
 * for each page, using the game id and topic type fixed at construction. The listener from
 * createResponseListener receives the RecommendListResponse. buildPageFrom turns it into list
 * items and isLastPage decides whether to stop paging, both through the typed helpers. Each row is
 * drawn by a HomeTopicItemController.
 */
package com.elsavia.giftdaily.gift.list;

import android.content.Context;

import com.elsavia.giftdaily.abs.AbsDownLoadFragmentActivity;
import com.elsavia.giftdaily.abs.AbsResponse;
import com.elsavia.giftdaily.abs.ListItemController;
import com.elsavia.giftdaily.abs.LoadAdapter;
import com.elsavia.giftdaily.gift.action.GameTopicAction;
import com.elsavia.giftdaily.gift.controller.HomeTopicItemController;
import com.elsavia.giftdaily.gift.response.RecommendListResponse;
import com.elsavia.giftdaily.home.response.RecommendResponse;
import com.elsavia.giftdaily.net.ApiRequest;
import com.elsavia.giftdaily.net.ErrorCode;
import com.elsavia.giftdaily.net.ResponseCallback;
import com.elsavia.giftdaily.net.ServerResponse;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import java.util.List;

public class GameTopicAdapter extends LoadAdapter {

    private long gameId;
    private int topicType;

    public GameTopicAdapter(Context context, long gameId, int topicType) {
        super(context);
        this.gameId = gameId;
        this.topicType = topicType;
    }

    /**
     * Returns the response's list field as the page contents.
     */
    public List<RecommendResponse> extractTopics(RecommendListResponse respone) {
        return respone.list;
    }

    public boolean isLastResponsePage(RecommendListResponse respone) {
        // A response without pagination info counts as the last page, so paging stops rather than
        // requesting more.
        return respone.pagination == null ? true : respone.pagination.isLastPage();
    }

    @Override
    public List buildPageFrom(AbsResponse response) {
        return extractTopics((RecommendListResponse) response);
    }

    @Override
    public ResponseCallback<RecommendListResponse> createResponseListener(final LoadAdapter.ListViewCallback.ReqMode reqMode) {
        return new ResponseCallback<RecommendListResponse>() {
            @Override
            public void onSuccess(RecommendListResponse response, ServerResponse serverResponse) {
                // On a refresh, videos are released before the merge so that no playing video
                // survives into the rebuilt list.
                try {
                    // When the context is an AbsDownLoadFragmentActivity, its releaseTask is
                    // called on every successful response, whatever the mode.
                    if (mContext instanceof AbsDownLoadFragmentActivity) {
                        ((AbsDownLoadFragmentActivity) mContext).releaseTask();
                    }
                    if (reqMode == LoadAdapter.ListViewCallback.ReqMode.onRefresh) {
                        GSYVideoPlayer.releaseAllVideos();
                    }
                    onSucceedInternal(response, serverResponse, reqMode);
                    // Renumbers after the merge so that each item's position equals its index in
                    // the whole list. For example, 25 items end up with positions 0 to 24.
                    for (int i = 0; i < getList().size(); i++) {
                        ((RecommendResponse) getList().get(i)).position = i;
                    }
                } catch (Exception e) {
                    // Any exception thrown in this block is printed and not passed on to the
                    // caller.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(RecommendListResponse errorResponse, ServerResponse serverResponse, ErrorCode errorCode) {
                onErrorInternal(errorResponse, serverResponse, errorCode, reqMode);
            }
        };
    }

    @Override
    public boolean isLastPage(AbsResponse response) {
        return isLastResponsePage((RecommendListResponse) response);
    }

    @Override
    public ListItemController<RecommendResponse> onNewController() {
        return new HomeTopicItemController();
    }

    @Override
    public ApiRequest onNewRequest(int page) {
        // Only the page number changes between calls; the game id and topic type come from the
        // constructor.
        return GameTopicAction.newInstance(gameId, page, topicType);
    }
}
