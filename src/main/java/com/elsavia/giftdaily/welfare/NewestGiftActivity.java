/*
 * Lists the gifts of followed games, using DRAW's status code. newAdapter seeds the list from the
 * static WelfareGiftFragment.attendGiftList, so any cached rows show at once. onCreate then
 * requests fresh data. A successful answer is written back into that static field before it is
 * shown, so the next screen to read it sees the newer data.
 */
package com.elsavia.giftdaily.welfare;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import cn.bd.aide.lib.util.ActivityLauncher;
import cn.bd.aide.lib.util.ToastUtils;

import com.elsavia.giftdaily.ApiHelper;
import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsAdapter;
import com.elsavia.giftdaily.abs.AbsListTitleActivity;
import com.elsavia.giftdaily.gift.entity.GiftStatus;
import com.elsavia.giftdaily.net.ErrorCode;
import com.elsavia.giftdaily.net.ResponseCallback;
import com.elsavia.giftdaily.net.ServerResponse;
import com.elsavia.giftdaily.welfare.action.GameRequestAction;
import com.elsavia.giftdaily.welfare.adapter.AttendGiftAdapter;
import com.elsavia.giftdaily.welfare.response.AttendGiftListResponse;
import com.elsavia.giftdaily.welfare.response.AttendGiftResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注游戏的最新礼包（可领取），数据同福利页的关注礼包：先显示 WelfareGiftFragment 已有的，
 * 再向服务器取一次。
 */
public class NewestGiftActivity extends AbsListTitleActivity {

    public static void start(Context context) {
        ActivityLauncher.start(context, NewestGiftActivity.class);
    }

    @Override
    protected String titleName() {
        return getString(R.string.newest_gift_title);
    }

    /**
     * Uses the cached answer if there is one. When the cache is null, or holds a null list, an
     * empty list is used, so the adapter never gets null.
     */
    @Override
    protected AbsAdapter newAdapter() {
        List<AttendGiftResponse> gifts = WelfareGiftFragment.attendGiftList != null ? WelfareGiftFragment.attendGiftList.mAttendGiftList : null;
        // The same status code is passed here and in onSuccess, so the cached rows and the fresh
        // rows are drawn alike.
        return new AttendGiftAdapter(this, gifts != null ? gifts : new ArrayList<AttendGiftResponse>(), GiftStatus.toCode(GiftStatus.DRAW));
    }

    @Override
    protected View resContentView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_container_layout, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The request starts only after super.onCreate has finished; controller and adapter are
        // used only inside the callbacks.
        onNewRequest(ApiHelper.request(this, GameRequestAction.newInstance(), new ResponseCallback<AttendGiftListResponse>() {
            @Override
            public void onSuccess(AttendGiftListResponse response, ServerResponse serverResponse) {
                // The cache is overwritten before the empty check, so an empty answer also
                // replaces it, and the next open seeds an empty list.
                WelfareGiftFragment.attendGiftList = response;
                // A null or empty answer shows the no-data view in place of any cached rows.
                if (response.mAttendGiftList == null || response.mAttendGiftList.isEmpty()) {
                    controller.showNoDataView();
                    return;
                }
                // Builds a new adapter instead of refilling the one from newAdapter, and hands it
                // to the controller so the list shows the fresh rows.
                adapter = new AttendGiftAdapter(NewestGiftActivity.this, response.mAttendGiftList, GiftStatus.toCode(GiftStatus.DRAW));
                controller.setAbsAdapter(adapter);
                controller.showListView();
            }

            @Override
            public void onError(AttendGiftListResponse response, ServerResponse serverResponse, ErrorCode errorCode) {
                // The error view is shown whether or not cached rows were on screen, and a toast
                // follows with the server's text or the error code's message.
                controller.getLoadingView().showError();
                if (response != null && !TextUtils.isEmpty(response.error)) {
                    ToastUtils.show(NewestGiftActivity.this, response.error);
                } else {
                    ToastUtils.show(NewestGiftActivity.this, errorCode.message);
                }
            }
        }));
    }
}
