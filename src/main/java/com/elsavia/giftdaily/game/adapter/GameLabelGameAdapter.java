/*
 * Lists games that carry a given label, requesting pages through GameTagListAction with the label
 * name, label type and page number. This adapter overrides onRefresh and onLoadMore itself. It
 * sets the inherited page counter and issues a background request through ApiHelper, handing the
 * result to newRequestHandleCallback. Responses return the games unchanged, and rows are built by
 * GameLabelItemController.
 */
package com.elsavia.giftdaily.game.adapter;

import android.content.Context;

import com.elsavia.giftdaily.ApiHelper;
import com.elsavia.giftdaily.abs.AbsResponse;
import com.elsavia.giftdaily.abs.ListItemController;
import com.elsavia.giftdaily.abs.LoadAdapter;
import com.elsavia.giftdaily.game.label.GameLabelItemController;
import com.elsavia.giftdaily.game.action.GameTagListAction;
import com.elsavia.giftdaily.game.response.GameLabelListResponse;
import com.elsavia.giftdaily.home.response.HomeRelationInfo;
import com.elsavia.giftdaily.net.ApiRequest;
import com.elsavia.giftdaily.net.ErrorCode;
import com.elsavia.giftdaily.net.ResponseCallback;
import com.elsavia.giftdaily.net.ServerResponse;

import java.util.List;

public class GameLabelGameAdapter extends LoadAdapter {
    String labelName;
    int labelType;
    public GameLabelGameAdapter(Context context, String labelName, int labelType) {
        super(context);
        this.labelName = labelName;
        this.labelType = labelType;
    }

    public List<HomeRelationInfo> extractGames(GameLabelListResponse listResponse) {
        return listResponse.games;
    }

    /**
     * Any exception while reading the pagination, such as a response without it, is logged and
     * treated as the last page, so paging stops instead of crashing.
     */
    public boolean checkLastPage(GameLabelListResponse response) {
        try {
            return response.pagination.isLastPage();
        }catch( Exception e){
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public List buildPageFrom(AbsResponse response) {
        return extractGames((GameLabelListResponse) response);
    }

    @Override
    public ResponseCallback<GameLabelListResponse> createResponseListener(final ListViewCallback.ReqMode reqMode) {
        return new ResponseCallback<GameLabelListResponse>() {
            @Override
            public void onSuccess(GameLabelListResponse result, ServerResponse originResponse) {
                onSucceedInternal(result, originResponse, reqMode);
            }

            @Override
            public void onError(GameLabelListResponse result, ServerResponse originResponse, ErrorCode errorCode) {
                onErrorInternal(result, originResponse, errorCode, reqMode);
            }
        };
    }

    @Override
    public boolean isLastPage(AbsResponse response) {
        return checkLastPage((GameLabelListResponse) response);
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request is built, so after loading page 1 the next
        // request is for page 2.
        page++;
        // The onLoadMore request mode tells the base handlers to add this page to the list.
        newRequestHandleCallback.onNewRequest(ApiHelper.requestBackground(mContext, onNewRequest(page), createResponseListener(ListViewCallback.ReqMode.onLoadMore)));
    }

    @Override
    public ListItemController<HomeRelationInfo> onNewController() {
        return new GameLabelItemController();
    }

    @Override
    public ApiRequest onNewRequest(int pageNumber) {
        return GameTagListAction.newInstance(labelName, labelType, pageNumber);
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes later load-more calls continue from page 2.
        page = 1;
        newRequestHandleCallback.onNewRequest(ApiHelper.requestBackground(mContext, onNewRequest(page), createResponseListener(ListViewCallback.ReqMode.onRefresh)));
    }
}
