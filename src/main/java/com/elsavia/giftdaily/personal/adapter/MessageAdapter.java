/*
 * Feeds pages of MessageResponse rows into LoadAdapter. Page numbers become UserLimitListAction
 * requests, and replies go with their request mode to the base success or error handler. Each
 * MessageListResponse gives mMessages as the page, while its own page and totalCount decide the
 * end. Rows are drawn by MessageItemController, built without arguments.
 */
package com.elsavia.giftdaily.personal.adapter;

import android.content.Context;

import com.elsavia.giftdaily.net.ApiRequest;
import com.elsavia.giftdaily.net.ErrorCode;
import com.elsavia.giftdaily.net.ResponseCallback;
import com.elsavia.giftdaily.net.ServerResponse;
import com.elsavia.giftdaily.abs.AbsResponse;
import com.elsavia.giftdaily.abs.ListItemController;
import com.elsavia.giftdaily.abs.LoadAdapter;
import com.elsavia.giftdaily.personal.action.UserLimitListAction;
import com.elsavia.giftdaily.personal.controller.MessageItemController;
import com.elsavia.giftdaily.personal.respone.MessageListResponse;
import com.elsavia.giftdaily.personal.respone.MessageResponse;

import java.util.List;

public class MessageAdapter extends LoadAdapter {
    public MessageAdapter(Context context){
        super(context);
    }

    @Override
    public ListItemController<MessageResponse> onNewController() {
        return new MessageItemController();
    }

    @Override
    public ApiRequest onNewRequest(int page) {
        return UserLimitListAction.newInstance(page);
    }

    @Override
    public ResponseCallback<MessageListResponse> createResponseListener(final ListViewCallback.ReqMode src) {
        return new ResponseCallback<MessageListResponse>() {
            @Override
            public void onSuccess(MessageListResponse messageListResponse, ServerResponse info) {
                onSucceedInternal(messageListResponse, info, src);
            }

            @Override
            public void onError(MessageListResponse messageListResponse, ServerResponse info, ErrorCode code) {
                onErrorInternal(messageListResponse, info, code, src);
            }
        };
    }

    @Override
    public List buildPageFrom(AbsResponse response) {
        return getMessages((MessageListResponse) response);
    }

    @Override
    public boolean isLastPage(AbsResponse response) {
        return isLastMessagePage((MessageListResponse) response);
    }


    /**
     * Returned as held, with no row marked.
     */
    public List<MessageResponse> getMessages(MessageListResponse response) {
        return response.mMessages;
    }

    /**
     * Assumes 20 messages per page and uses the page number carried in the response: page 2 with
     * totalCount 55 gives 40 < 55 and loading goes on, while page 3 gives 60 >= 55 and it ends; a
     * totalCount of 0 ends on page 1.
     */
    public boolean isLastMessagePage(MessageListResponse response) {
        return response.page * 20 >= response.totalCount;
    }
}
