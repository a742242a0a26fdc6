/*
 * Paging adapter for the replies under one parent comment. onNewRequest sends a ReplyListAction
 * for the parent id, topic source id, page and page size. After the base class merges each
 * successful response, applyBubbleBackgrounds runs over the adapter's whole list, so the first and
 * last replies get head and foot bubble backgrounds.
 */
package com.elsavia.giftdaily.forum.list;

import android.content.Context;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.net.ErrorCode;
import com.elsavia.giftdaily.net.ApiRequest;
import com.elsavia.giftdaily.net.ResponseCallback;
import com.elsavia.giftdaily.net.ServerResponse;
import com.elsavia.giftdaily.abs.AbsResponse;
import com.elsavia.giftdaily.abs.ListItemController;
import com.elsavia.giftdaily.abs.LoadAdapter;
import com.elsavia.giftdaily.forum.action.ReplyListAction;
import com.elsavia.giftdaily.forum.comment.CommentReplyItemController;
import com.elsavia.giftdaily.forum.response.ForumCommentInfoResponse;
import com.elsavia.giftdaily.forum.response.ReplyListResponse;

import java.util.List;

public class ReplyListAdapter extends LoadAdapter {

    private String parentCommentId;
    private String topicSourceId;
    /**
     * Starts at 12 but is always overwritten by the constructor argument.
     */
    public int pageSize = 12;

    public ReplyListAdapter(Context context, String parentCommentId, String topicSourceId, int pageSize) {
        super(context);
        this.parentCommentId = parentCommentId;
        this.topicSourceId = topicSourceId;
        this.pageSize = pageSize;
    }

    public static void applyBubbleBackgrounds(List<ForumCommentInfoResponse> replyList) {
        try {
            // Every item is first reset to -1. Then a lone item gets the single-bubble background,
            // while two or more get a head on the first and a foot on the last. Example: 3 replies
            // give index 0 the head, index 2 the foot, and leave index 1 at -1. Running it again
            // after more items arrive clears the old foot before the new last item gets it. A null
            // list is caught and logged.
            if (replyList.size() > 0) {
                for (ForumCommentInfoResponse response : replyList) {
                    response.bgResId = -1;
                }
                if (replyList.size() == 1) {
                    ForumCommentInfoResponse head = replyList.get(0);
                    head.bgResId = R.drawable.bg_reply_comment;
                } else {
                    ForumCommentInfoResponse head = replyList.get(0);
                    head.bgResId = R.drawable.bg_comment_reply_head;
                    ForumCommentInfoResponse foot = replyList.get(replyList.size() - 1);
                    foot.bgResId = R.drawable.bg_comment_reply_foot;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<ForumCommentInfoResponse> extractList(ReplyListResponse response) {
        return response.list;
    }

    public boolean checkLastPage(ReplyListResponse response) {
        return response.pagination.isLastPage();
    }

    @Override
    public List buildPageFrom(AbsResponse response) {
        return extractList((ReplyListResponse) response);
    }

    @Override
    public ResponseCallback<ReplyListResponse> createResponseListener(final LoadAdapter.ListViewCallback.ReqMode reqMode) {
        return new ResponseCallback<ReplyListResponse>() {
            @Override
            public void onSuccess(ReplyListResponse response, ServerResponse serverResponse) {
                onSucceedInternal(response, serverResponse, reqMode);
                // Runs after the base class has merged the page, so it sees the updated list.
                applyBubbleBackgrounds(getList());
            }

            @Override
            public void onError(ReplyListResponse response, ServerResponse serverResponse, ErrorCode error) {
                onErrorInternal(response, serverResponse, error, reqMode);
            }
        };
    }

    @Override
    public boolean isLastPage(AbsResponse response) {
        return checkLastPage((ReplyListResponse) response);
    }

    @Override
    public ListItemController<ForumCommentInfoResponse> onNewController() {
        // The same pageSize goes to both the item controller and the request.
        return new CommentReplyItemController(pageSize);
    }

    @Override
    public ApiRequest onNewRequest(int page) {
        return ReplyListAction.newInstance(parentCommentId, topicSourceId, page, pageSize);
    }
}
