/*
 * Pages through the users followed by the user whose id is given at construction. Each request
 * goes to one of two actions, depending on whether that id is the signed-in account's uid. Results
 * come back through the per-mode callback into the inherited success and error handlers. Rows come
 * from a FansController built with this adapter and the same id.
 */
package com.elsavia.giftdaily.personal.adapter;

import android.content.Context;

import com.elsavia.giftdaily.account.AccountManager;
import com.elsavia.giftdaily.abs.AbsResponse;
import com.elsavia.giftdaily.abs.ListItemController;
import com.elsavia.giftdaily.abs.LoadAdapter;
import com.elsavia.giftdaily.net.ApiRequest;
import com.elsavia.giftdaily.net.ErrorCode;
import com.elsavia.giftdaily.net.ResponseCallback;
import com.elsavia.giftdaily.net.ServerResponse;
import com.elsavia.giftdaily.personal.action.HeAttentionUserAction;
import com.elsavia.giftdaily.personal.action.MyAttentionUserAction;
import com.elsavia.giftdaily.personal.controller.FansController;
import com.elsavia.giftdaily.personal.respone.AttentionUserListResponse;
import com.elsavia.giftdaily.personal.respone.FansResponse;

import java.util.List;

public class MyAttentionUserAdapter extends LoadAdapter {

    /**
     * The user whose followed list is shown; compared with the signed-in uid on every page
     * request.
     */
    private long userId;

    public MyAttentionUserAdapter(Context context, long userId) {
        super(context);
        this.userId = userId;
    }

    /**
     * The first user's position is set to 1 only on page 1; the response's list is returned even
     * when it is null.
     */
    public List<FansResponse> extractUsers(AttentionUserListResponse response) {
        if (this.page == 1) {
            // 第一页时将第一项的 position 设为 1
            List<FansResponse> users = response.mAttentionUsers;
            if (users != null && users.size() > 0)
                users.get(0).position = 1;
        }
        return response.mAttentionUsers;
    }

    public boolean isLastPageResponse(AttentionUserListResponse response) {
        // Paging ends when a page holds fewer than 20 users, e.g. 12; a null response is not
        // treated as the last page.
        return response != null && response.mAttentionUsers.size() < 20;
    }

    @Override
    public List<FansResponse> buildPageFrom(AbsResponse page) {
        return extractUsers((AttentionUserListResponse) page);
    }

    @Override
    public ResponseCallback<AttentionUserListResponse> createResponseListener(final LoadAdapter.ListViewCallback.ReqMode reqMode) {
        return new ResponseCallback<AttentionUserListResponse>() {
            @Override
            public void onSuccess(AttentionUserListResponse response, ServerResponse rawResponse) {
                onSucceedInternal(response, rawResponse, reqMode);
            }

            @Override
            public void onError(AttentionUserListResponse response, ServerResponse rawResponse, ErrorCode errorCode) {
                onErrorInternal(response, rawResponse, errorCode, reqMode);
            }
        };
    }

    @Override
    public boolean isLastPage(AbsResponse page) {
        return isLastPageResponse((AttentionUserListResponse) page);
    }

    @Override
    public ListItemController<FansResponse> onNewController() {
        return new FansController(this, userId);
    }

    @Override
    public ApiRequest onNewRequest(int page) {
        // Someone else's list goes through HeAttentionUserAction, and your own list (id equal to
        // the signed-in uid) through MyAttentionUserAction; both get the same page and id.
        return userId != AccountManager.getInstance().getUid() ?
                HeAttentionUserAction.newInstance(page, userId) :
                MyAttentionUserAction.newInstance(page, userId);
    }
}
