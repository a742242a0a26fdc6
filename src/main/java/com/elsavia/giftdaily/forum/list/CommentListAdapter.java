/*
 * Paging list adapter for a topic's comments, built on LoadAdapter. onNewRequest builds a
 * CommentListAction from the topic id, page, current sort, filter and page size. The listener from
 * createResponseListener lets the base class merge the page, then stores any exam info on the
 * account and marks item positions. Sort and filter changes set a needRefresh flag that callers
 * read through isNeedRefresh and that the next request clears. One SparseBooleanArray of expanded
 * states is shared by every item controller the adapter creates.
 */
package com.elsavia.giftdaily.forum.list;

import android.content.Context;
import android.util.SparseBooleanArray;

import com.elsavia.giftdaily.account.AccountManager;
import com.elsavia.giftdaily.net.ErrorCode;
import com.elsavia.giftdaily.net.ApiRequest;
import com.elsavia.giftdaily.net.ResponseCallback;
import com.elsavia.giftdaily.net.ServerResponse;
import com.elsavia.giftdaily.abs.AbsResponse;
import com.elsavia.giftdaily.abs.ListItemController;
import com.elsavia.giftdaily.abs.LoadAdapter;
import com.elsavia.giftdaily.forum.action.CommentListAction;
import com.elsavia.giftdaily.forum.comment.CommentItemController;
import com.elsavia.giftdaily.forum.response.ForumCommentInfoResponse;
import com.elsavia.giftdaily.forum.response.ForumCommentListResponse;

import java.util.List;

public class CommentListAdapter extends LoadAdapter {

    /**
     * Values sent as the sort parameter of each list request.
     */
    public static String SORT_DEFAULT = "default";
    public static String SORT_HOT = "hot";
    public static String SORT_TIME = "time";

    //无筛选
    public static String FILTER_DEFAULT = "default";
    //同机型
    public static String FILTER_DEVICE = "device";
    //有图
    public static String FILTER_HAS_IMAGE = "hasImage";
    public static String FILTER_GOOD = "good";
    public static String FILTER_BAD = "bad";

    /**
     * Current sort and filter. Both start at default and are read on every onNewRequest.
     */
    public String sortType = SORT_DEFAULT;
    public String filterType = FILTER_DEFAULT;
    private boolean needRefresh = false;
    private String topicId;
    public int pageSize = 12;

    /**
     * Passed to every CommentItemController, so expanded states live in the adapter rather than in
     * any single controller.
     */
    SparseBooleanArray expandedStates;

    public CommentListAdapter(Context context, String topicId) {
        super(context);
        this.topicId = topicId;
        expandedStates = new SparseBooleanArray();
    }

    public CommentListAdapter(Context context, String topicId, int pageSize) {
        super(context);
        this.topicId = topicId;
        this.pageSize = pageSize;
        expandedStates = new SparseBooleanArray();
    }

    public List<ForumCommentInfoResponse> extractList(ForumCommentListResponse response) {
        return response.list;
    }

    /**
     * Only a real change marks the list for refresh. Passing the current value leaves needRefresh
     * untouched.
     */
    public void setSortType(String filterType) {
        if (!this.sortType.equals(filterType)) {
            needRefresh = true;
            this.sortType = filterType;
        }
    }

    public boolean isNeedRefresh() {
        return needRefresh;
    }

    /**
     * Returns a view of at most the first three items: 5 items give indices 0 to 2, and 2 items
     * give both. The subList is backed by mList, so later changes to mList show through it. Any
     * failure is logged and null is returned.
     */
    public List<ForumCommentInfoResponse> getTopThree() {
        List<ForumCommentInfoResponse> topThree = null;
        try {
            int listSize = mList.size();
            if (listSize > 3) {
                listSize = 3;
            }
            topThree = mList.subList(0, listSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return topThree;
    }

    public void setFilterType(String filterType) {
        if (!this.filterType.equals(filterType)) {
            needRefresh = true;
            this.filterType = filterType;
        }
    }

    public boolean checkLastPage(ForumCommentListResponse response) {
        return response.pagination.isLastPage();
    }

    @Override
    public List buildPageFrom(AbsResponse response) {
        return extractList((ForumCommentListResponse) response);
    }

    @Override
    public ResponseCallback<ForumCommentListResponse> createResponseListener(final LoadAdapter.ListViewCallback.ReqMode reqMode) {
        return new ResponseCallback<ForumCommentListResponse>() {
            @Override
            public void onSuccess(ForumCommentListResponse response,
                          ServerResponse serverResponse) {
                onSucceedInternal(response, serverResponse, reqMode);
                // Exam info from the response replaces the account's copy, which showExamIfNeeded
                // later reads before allowing a comment action.
                if (response != null && response.examInfo != null) {
                    AccountManager.getInstance().setExamInfo(response.examInfo);
                }
                //标记第一条 ratingLevel 为 1 的评论,列表首条即为该类时不标记
                boolean firstComment = true;
                boolean isFoundFirst = false;
                // Each item gets its index as position. The first comment with ratingLevel 1 is
                // marked isFirstNew, unless the list starts with one. Levels [0,0,1,1] mark index
                // 2, and levels [1,0,1] mark none.
                for (int i = 0; i < getList().size(); i++) {
                    final ForumCommentInfoResponse info = (ForumCommentInfoResponse) getList().get(i);
                    info.position = i;
                    if (i == 0) {
                        if (info.ratingLevel == 1) {
                            firstComment = false;
                        }
                    }
                    if (firstComment && !isFoundFirst && info.ratingLevel == 1) {
                        info.isFirstNew = true;
                        isFoundFirst = true;
                    }
                }
            }

            @Override
            public void onError(ForumCommentListResponse response,
                          ServerResponse serverResponse, ErrorCode error) {
                onErrorInternal(response, serverResponse, error, reqMode);
            }
        };
    }

    @Override
    public boolean isLastPage(AbsResponse response) {
        return checkLastPage((ForumCommentListResponse) response);
    }

    @Override
    public ListItemController<ForumCommentInfoResponse> onNewController() {
        return new CommentItemController(expandedStates, this, pageSize);
    }

    @Override
    public ApiRequest onNewRequest(int page) {
        // Clearing the flag here means isNeedRefresh turns false as soon as a new page is
        // requested.
        needRefresh = false;
        return CommentListAction.newInstance(topicId, page, sortType, filterType, pageSize);
    }
}
