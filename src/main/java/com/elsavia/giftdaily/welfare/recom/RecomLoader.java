/*
 * Adds a row of recommended games to a list's loading view. It reuses the list in the static
 * InviteShareSearchActivity.recList when that list holds entries, and otherwise fetches one with a
 * GameSearchAction request. A fetched non-empty list is stored in that shared field before the row
 * is built, so later calls anywhere in the app can skip the request. An empty or null result
 * leaves both the cache and the loading view untouched, so the next call asks the server again.
 */
package com.elsavia.giftdaily.welfare.recom;

import android.content.Context;

import com.elsavia.giftdaily.ApiHelper;
import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.DragListviewController;
import com.elsavia.giftdaily.net.ResponseCallback;
import com.elsavia.giftdaily.net.ServerResponse;
import com.elsavia.giftdaily.search.InviteShareSearchActivity;
import com.elsavia.giftdaily.search.action.GameSearchAction;
import com.elsavia.giftdaily.welfare.response.RecListResponse;
import com.elsavia.giftdaily.welfare.response.RecResponse;
import com.elsavia.giftdaily.welfare.view.RecomHorizontalView;

import java.util.List;

public class RecomLoader {


    public static void showRecom(final Context context, final DragListviewController viewController) {
        if (InviteShareSearchActivity.recList != null && InviteShareSearchActivity.recList.size() > 0) {
            addRecomView(context, viewController, InviteShareSearchActivity.recList);
        } else {
            // Only onSuccess is overridden, so the row is added from this path only when the
            // request succeeds with at least one entry.
            ApiHelper.request(context, GameSearchAction.newInstance(null, 0),
                    new ResponseCallback<RecListResponse>() {
                        @Override
                        public void onSuccess(RecListResponse response, ServerResponse serverResponse) {
                            if (response.mRecList != null && response.mRecList.size() > 0) {
                                InviteShareSearchActivity.recList = response.mRecList;
                                addRecomView(context, viewController, response.mRecList);
                            }
                        }
                    });
        }
    }

    /**
     * Builds a new RecomHorizontalView on each call, sets its title from the recommend_game string
     * and its entries, then hands it to the controller's loading view.
     */
    private static void addRecomView(Context context, DragListviewController viewController, List<RecResponse> recResponses) {
        RecomHorizontalView recomView = new RecomHorizontalView(context);
        recomView.setRecTitle(context.getString(R.string.recommend_game));
        recomView.setData(recResponses);
        viewController.getLoadingView().addRecommendView(recomView);
    }
}
