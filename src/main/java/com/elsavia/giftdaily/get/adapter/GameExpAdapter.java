/*
 * Makes one request, reads the whole feed from a single GameExtResponse and turns its three lists
 * into section rows for GameExItemController. buildPageFrom rebuilds response.dataList from
 * scratch, then PrefsCache.sortGameExItems reorders it. createResponseListener routes the network
 * result to LoadAdapter's internal handlers with the request mode, and isLastPage ends paging
 * after the first answer.
 */
package com.elsavia.giftdaily.get.adapter;

import android.content.Context;

import com.elsavia.giftdaily.PrefsCache;
import com.elsavia.giftdaily.abs.AbsResponse;
import com.elsavia.giftdaily.abs.ListItemController;
import com.elsavia.giftdaily.abs.LoadAdapter;
import com.elsavia.giftdaily.get.action.GameCdnAction;
import com.elsavia.giftdaily.get.card.GameExItemController;
import com.elsavia.giftdaily.get.response.GameExItemResponse;
import com.elsavia.giftdaily.get.response.GameExtResponse;
import com.elsavia.giftdaily.get.response.RelationListResponse;
import com.elsavia.giftdaily.net.ApiRequest;
import com.elsavia.giftdaily.net.ErrorCode;
import com.elsavia.giftdaily.net.ResponseCallback;
import com.elsavia.giftdaily.net.ServerResponse;

import java.util.List;

/**
 * Sections of the experience page: recent tests (type 0), one row per topic (type 1) and the
 * daily new games (type 2), then put in the order the user saved (PrefsCache.sortGameExItems).
 */
public class GameExpAdapter extends LoadAdapter<GameExItemResponse, GameExtResponse> {

    public GameExpAdapter(Context context) {
        super(context);
    }

    @Override
    public List<GameExItemResponse> buildPageFrom(GameExtResponse response) {
        // Anything already in dataList is dropped, so the list holds only the sections built
        // below.
        response.dataList.clear();
        // An empty or missing test list adds no section, so a type 0 row may be absent.
        if (response.today_test_list != null && response.today_test_list.size() > 0) {
            GameExItemResponse item = new GameExItemResponse();
            item.type = 0;
            item.todayTestItem = response.today_test_list;
            response.dataList.add(item);
        }
        // Topics get no size check: each one, even a topic with no games, becomes its own type 1
        // row; e.g. three topics give three rows.
        if (response.topic_list != null) {
            for (RelationListResponse topic : response.topic_list) {
                GameExItemResponse item = new GameExItemResponse();
                item.type = 1;
                item.commItem = topic;
                response.dataList.add(item);
            }
        }
        if (response.today_new_list != null && response.today_new_list.size() > 0) {
            GameExItemResponse item = new GameExItemResponse();
            item.type = 2;
            // Type 2 reuses the todayTestItem field to hold the new-games list.
            item.todayTestItem = response.today_new_list;
            response.dataList.add(item);
        }
        // Sorting happens in place after all sections exist, so the saved order applies to every
        // type together.
        PrefsCache.sortGameExItems(response.dataList);
        return response.dataList;
    }

    @Override
    public ResponseCallback<GameExtResponse> createResponseListener(final ListViewCallback.ReqMode reqMode) {
        return new ResponseCallback<GameExtResponse>() {
            @Override
            public void onSuccess(GameExtResponse response, ServerResponse serverResponse) {
                onSucceedInternal(response, serverResponse, reqMode);
            }

            @Override
            public void onError(GameExtResponse response, ServerResponse serverResponse, ErrorCode errorCode) {
                onErrorInternal(response, serverResponse, errorCode, reqMode);
            }
        };
    }

    /**
     * The whole feed comes in one answer.
     */
    @Override
    public boolean isLastPage(GameExtResponse response) {
        return true;
    }

    @Override
    public ListItemController<GameExItemResponse> onNewController() {
        // No screen here edits the order, so the sort label has no action.
        return new GameExItemController(null);
    }

    @Override
    public ApiRequest onNewRequest(int page) {
        // The page number is ignored, so every request asks for the same single feed.
        return GameCdnAction.createExperience();
    }
}
