/*
 * Supplies a paged list of game appointment entries to the LoadAdapter base. It builds a request
 * for each page index and wraps replies in a callback that forwards to the base's success and
 * error handlers along with the request mode. It also pulls both the item list and the last-page
 * flag from each GameAppointmentListResponse. Each row is drawn by a GameAppointmentController.
 */
package com.elsavia.giftdaily.get.adapter;

import android.app.Activity;
import android.content.Context;

import com.elsavia.giftdaily.net.ErrorCode;
import com.elsavia.giftdaily.net.ApiRequest;
import com.elsavia.giftdaily.net.ServerResponse;
import com.elsavia.giftdaily.net.ResponseCallback;
import com.elsavia.giftdaily.abs.AbsResponse;
import com.elsavia.giftdaily.abs.ListItemController;
import com.elsavia.giftdaily.abs.LoadAdapter;
import com.elsavia.giftdaily.get.card.GameAppointmentController;
import com.elsavia.giftdaily.get.request.AppointmentListRequest;
import com.elsavia.giftdaily.get.request.AppointmentPagedRequest;
import com.elsavia.giftdaily.get.response.GameAppointmentListResponse;
import com.elsavia.giftdaily.home.response.GameRecommendResponse;

import java.util.List;

public class GameAppointmentListAdapter extends LoadAdapter {

    public GameAppointmentListAdapter(Context mCtx) {
        super(mCtx);
    }

    public List<GameRecommendResponse> getRecommendList(GameAppointmentListResponse response) {
        return response.recommend_list;
    }

    public boolean isLastPageResponse(GameAppointmentListResponse response) {
        return response.pagination.isLastPage();
    }

    @Override
    public List buildPageFrom(AbsResponse absResponse) {
        // The cast expects the response produced by the callback from createResponseListener; any
        // other response type throws ClassCastException.
        return getRecommendList((GameAppointmentListResponse)absResponse);
    }

    @Override
    public ResponseCallback<GameAppointmentListResponse> createResponseListener(final ListViewCallback.ReqMode reqMode) {
        return new ResponseCallback<GameAppointmentListResponse>() {
            @Override
            public void onSuccess(GameAppointmentListResponse response,ServerResponse requestInfo) {
                onSucceedInternal(response,requestInfo,reqMode);
            }

            @Override
            public void onError(GameAppointmentListResponse response,ServerResponse requestInfo,ErrorCode error) {
                onErrorInternal(response,requestInfo,error,reqMode);
            }
        };
    }

    @Override
    public boolean isLastPage(AbsResponse activityListResponse) {
        return isLastPageResponse((GameAppointmentListResponse) activityListResponse);
    }

    @Override
    public ListItemController<GameRecommendResponse> onNewController() {
        // mContext must be an Activity, since the controller is built from that cast.
        return new GameAppointmentController((Activity) mContext);
    }

    @Override
    public ApiRequest onNewRequest(int pageIdx) {
        // Page indexes start at 1. Page 1 uses the separate first-page request, and pages 2 and up
        // pass the index to the paged request; for example, 3 gives
        // AppointmentPagedRequest.create(3).
        return (pageIdx == 1 ?  AppointmentListRequest.create() : AppointmentPagedRequest.create(pageIdx));
    }
}
