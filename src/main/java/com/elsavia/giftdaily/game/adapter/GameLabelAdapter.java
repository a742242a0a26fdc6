/*
 * Feeds LoadAdapter a paged list of games for one label, whose id is fixed at construction and
 * sent with each page number in onNewRequest. Responses are cast to GameLabelListResponse;
 * buildPageFrom returns their games list unchanged, and isLastPage reads pagination through a
 * guarded check. Rows are rendered by GameLabelItemController.
 */
package com.elsavia.giftdaily.game.adapter;

import android.content.Context;

import com.elsavia.giftdaily.abs.AbsResponse;
import com.elsavia.giftdaily.abs.ListItemController;
import com.elsavia.giftdaily.abs.LoadAdapter;
import com.elsavia.giftdaily.game.action.GameListAction;
import com.elsavia.giftdaily.game.label.GameLabelItemController;
import com.elsavia.giftdaily.game.response.GameLabelListResponse;
import com.elsavia.giftdaily.home.response.HomeRelationInfo;
import com.elsavia.giftdaily.net.ApiRequest;
import com.elsavia.giftdaily.net.ErrorCode;
import com.elsavia.giftdaily.net.ResponseCallback;
import com.elsavia.giftdaily.net.ServerResponse;

import java.util.List;

public class GameLabelAdapter extends LoadAdapter {

    private long labelId;

    public GameLabelAdapter(Context context,long labelId) {
        super(context);
        this.labelId = labelId;
    }

    public List<HomeRelationInfo> toGameList(GameLabelListResponse response) {
        return response.games;
    }

    public boolean isLastPageSafe(GameLabelListResponse response) {
        // Defaults to true, so any exception while reading pagination, such as a
        // NullPointerException from a missing pagination object, makes the response count as the
        // last page. The stack trace is printed and nothing is rethrown.
        boolean isLast = true;
        try {
            isLast = response.pagination.isLastPage();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isLast;
    }

    @Override
    public List buildPageFrom(AbsResponse response) {
        // The games list is returned as is, with no numbering or copying.
        return toGameList(((GameLabelListResponse)response));
    }

    @Override
    public ResponseCallback<GameLabelListResponse> createResponseListener(final LoadAdapter.ListViewCallback.ReqMode mode) {
        return new ResponseCallback<GameLabelListResponse>(){

            @Override
            public void onSuccess(GameLabelListResponse response, ServerResponse resp) {
                GameLabelAdapter.this.onSucceedInternal(response, resp, mode);
            }

            @Override
            public void onError(GameLabelListResponse response, ServerResponse resp, ErrorCode error) {
                GameLabelAdapter.this.onErrorInternal(response, resp, error, mode);
            }
        };
    }

    @Override
    public boolean isLastPage(AbsResponse response) {
        return isLastPageSafe((GameLabelListResponse) response);
    }

    @Override
    public ListItemController<HomeRelationInfo> onNewController() {
        return  new GameLabelItemController();
    }

    @Override
    public ApiRequest onNewRequest(int page) {
        // Every page request carries the same labelId along with the page number.
        return GameListAction.newWithOperator(labelId,page);
    }

}
