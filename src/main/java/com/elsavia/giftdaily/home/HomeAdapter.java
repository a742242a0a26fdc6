/*
 * Pages the home feed. Page 1 is fetched with GameInfoAction, and later pages with
 * RelationListAction keyed by the type and id of the last topicTop seen, so the pinned topic in
 * one response steers the following page requests. Each response passes through the callback from
 * createResponseListener, which drops entries already listed, records topicTop, releases downloads
 * and videos, then hands off to the base class. buildPageFrom then strips relationType 2 entries,
 * and isLastPage treats a missing pagination as the end.
 */
package com.elsavia.giftdaily.home;

import android.content.Context;

import com.elsavia.giftdaily.ApiHelper;
import com.elsavia.giftdaily.abs.AbsDownLoadFragmentActivity;
import com.elsavia.giftdaily.abs.AbsResponse;
import com.elsavia.giftdaily.abs.ListItemController;
import com.elsavia.giftdaily.abs.LoadAdapter;
import com.elsavia.giftdaily.home.action.GameInfoAction;
import com.elsavia.giftdaily.home.action.RelationListAction;
import com.elsavia.giftdaily.home.item.HomeTopicController;
import com.elsavia.giftdaily.home.response.HomeListResponse;
import com.elsavia.giftdaily.home.response.HomeTopicRespinse;
import com.elsavia.giftdaily.net.ApiRequest;
import com.elsavia.giftdaily.net.ErrorCode;
import com.elsavia.giftdaily.net.ResponseCallback;
import com.elsavia.giftdaily.net.ServerResponse;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HomeAdapter extends LoadAdapter {

    private int topRequested = 0;
    private int topRelationId = 0;
    private int topRelationType = 1;

    public HomeAdapter(Context context) {
        super(context);
    }

    /**
     * Removes every entry with relationType 2 in place, so the response's own list is changed and
     * returned. A null list yields a new empty list.
     */
    public List<HomeTopicRespinse> filterRecommendList(HomeListResponse response)
    {
        List<HomeTopicRespinse> mRecommendList = null;
        if (response.recommendList == null) {
            mRecommendList = new ArrayList<>();
        } else {
            for (int i = 0; i < response.recommendList.size(); i++) {
                if (response.recommendList.get(i).relationType == 2) {
                    // Example: for types [1, 2, 2, 1], removing at i=1 shifts the second 2 into
                    // slot 1. The i-- makes the loop check that slot again, leaving [1, 1].
                    response.recommendList.remove(i);
                    i--;
                }
            }
            mRecommendList = response.recommendList;
        }
        return mRecommendList;
    }

    @Override
    public List buildPageFrom(AbsResponse response) {
        HomeListResponse response1 = (HomeListResponse) response;
        List<HomeTopicRespinse> mRecommendList = filterRecommendList(response1);
        return mRecommendList;
    }

    public boolean checkLastPage(HomeListResponse response)
    {
        // A response without a pagination object is read as the final page, which stops further
        // loading.
        if (response.pagination == null)
            return true;
        else
            return response.pagination.isLastPage();
    }

    @Override
    public boolean isLastPage(AbsResponse response) {
        return checkLastPage((HomeListResponse) response);
    }

    @Override
    public ResponseCallback<HomeListResponse> createResponseListener(final LoadAdapter.ListViewCallback.ReqMode reqMode) {
        ResponseCallback<HomeListResponse> listener = new ResponseCallback<HomeListResponse>() {

            @Override
            public void onSuccess(HomeListResponse response, ServerResponse rawResponse) {
                // Each new entry is compared with every item already in getList(), and one
                // matching both relationId and relationType is removed through the iterator. For
                // example, if the list holds (id 5, type 1), a new (5, 1) is dropped while (5, 3)
                // is kept. Removing through the iterator rather than the list avoids a
                // ConcurrentModificationException.
                if(response.recommendList != null && response.recommendList.size() > 0){
                    Iterator<HomeTopicRespinse> it = response.recommendList.iterator();
                    while(it.hasNext()){
                        HomeTopicRespinse item = it.next();
                        for(int i = 0; i < getList().size(); i++){
                            HomeTopicRespinse tmp = (HomeTopicRespinse) getList().get(i);
                            if(item.relationId == tmp.relationId && item.relationType == tmp.relationType){
                                it.remove();
                                break;
                            }
                        }
                    }

                }
                // Stored for onNewRequest, which passes them to RelationListAction for every page
                // after the first. They stay at 0 and 1 until a response carries a topicTop.
                if (response.topicTop != null) {
                    topRelationType = response.topicTop.relationType;
                    topRelationId = response.topicTop.relationId;
                }
                if (mContext instanceof AbsDownLoadFragmentActivity) {
                    ((AbsDownLoadFragmentActivity) mContext).releaseTask();
                }
                // All players are released before the base class takes the new rows.
                GSYVideoPlayer.releaseAllVideos();
                onSucceedInternal(response, rawResponse, reqMode);
            }

            @Override
            public void onError(HomeListResponse errorResponse, ServerResponse response, ErrorCode errorCode) {
                onErrorInternal(errorResponse, response, errorCode, reqMode);
            }
        };

        return listener;
    }

    @Override
    public ListItemController<HomeTopicRespinse> onNewController() {

        return new HomeTopicController();
    }


    @Override
    public void onLoadMore() {
            // Unlike onRefresh, later pages always go through requestBackground.
            page++;
            ResponseCallback<HomeListResponse> listener = createResponseListener(LoadAdapter.ListViewCallback.ReqMode.onLoadMore);
            ApiRequest request = onNewRequest(page);
            newRequestHandleCallback.onNewRequest(ApiHelper.requestBackground(mContext, request, listener));
    }
    @Override
    public ApiRequest onNewRequest(int page) {
        ApiRequest request = null;
        if (page == 1) {
            // topRequested is 0 only for the first page-1 request this adapter builds; every later
            // one, refreshes included, passes 1.
            request = GameInfoAction.newInstance(topRequested);
            topRequested = 1;

        } else {
            request = RelationListAction.newInstance(topRelationType, topRelationId, page);
        }
        return request;
    }


    @Override
    public void onRefresh() {
        page = 1;
        ResponseCallback<HomeListResponse> listener = createResponseListener(LoadAdapter.ListViewCallback.ReqMode.onRefresh);
        ApiRequest request = onNewRequest(page);
        // Page is 1 here, so onNewRequest always returns a GameInfoAction and this branch always
        // runs. When refresh is 0, the CDN address is used with a background request; otherwise
        // the game address is used with ApiHelper.request. Either way the request is handed to
        // newRequestHandleCallback.
        if(request instanceof GameInfoAction){
            GameInfoAction gameAction = (GameInfoAction) request;
            if(gameAction.refresh == 0){
                gameAction.setRequestUrl(ApiHelper.getUrl(ApiHelper.UrlKey.GAME_CDN_URL));
                newRequestHandleCallback.onNewRequest(ApiHelper.requestBackground(mContext, gameAction, listener));
            }else{
                gameAction.setRequestUrl(ApiHelper.getUrl(ApiHelper.UrlKey.GAME_URL));
                newRequestHandleCallback.onNewRequest(ApiHelper.request(mContext, gameAction, listener));
            }

        }

    }
}
