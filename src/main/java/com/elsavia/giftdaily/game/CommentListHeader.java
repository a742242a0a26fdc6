/*
 * A header view that shows the user's own comment in a GameCommentLayout, titled from a string
 * resource when the view is built. setDataList hides that layout when there is no comment, and
 * otherwise passes the comment on as a one-item list.
 */
package com.elsavia.giftdaily.game;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.forum.response.ForumCommentInfoResponse;
import com.elsavia.giftdaily.game.view.GameCommentLayout;

import java.util.ArrayList;
import java.util.List;

public class CommentListHeader extends FrameLayout {
    private GameCommentLayout commentLayout;

    public CommentListHeader(Context context) {
        super(context);
        initViews();
    }

    public CommentListHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CommentListHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.view_comment_list_header_layout, this, true);
        commentLayout = (GameCommentLayout) v.findViewById(R.id.game_comment);
        commentLayout.setTitle(getContext().getString(R.string.text_game_detail_mycomment));
    }

    public void setDataList(ForumCommentInfoResponse data) {
        // A null response or one with an empty id counts as no comment, and the layout is set to
        // GONE; nothing in this class sets it back to VISIBLE.
        if (data == null || TextUtils.isEmpty(data.id)) {
            commentLayout.setVisibility(GONE);
            return;
        }
        // Wrapped in a list because GameCommentLayout.setDataList takes a list; here it always
        // holds exactly one entry.
        List<ForumCommentInfoResponse> list = new ArrayList<>();
        list.add(data);
        commentLayout.setDataList(list);
    }
}
