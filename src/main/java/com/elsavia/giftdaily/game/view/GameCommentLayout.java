/*
 * Shows a titled list of game comments in a RecyclerView with nested scrolling off, and a "more"
 * row that switches the hosting GameDetailActivity to tab 1. The comments list is the instance
 * handed to CommentAdapter in initView. showComments and setDataList therefore mutate it in place
 * and notify the adapter instead of replacing it. showComments shows a preview of showCount items
 * and sets the reply limit. setDataList shows every item and leaves the "more" row and the reply
 * limit unchanged. Both hide the whole view for null or empty data.
 */
package com.elsavia.giftdaily.game.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.forum.response.ForumCommentInfoResponse;
import com.elsavia.giftdaily.game.GameDetailActivity;
import com.elsavia.giftdaily.game.adapter.CommentAdapter;

import java.util.ArrayList;
import java.util.List;

public class GameCommentLayout extends FrameLayout implements View.OnClickListener {
    RecyclerView recyclerView;
    TextView labelText;
    View moreLayout;
    TextView moreText;
    CommentAdapter adapter;
    /**
     * Shared with the adapter by reference; reassigning this field would leave the adapter drawing
     * the old list.
     */
    List<ForumCommentInfoResponse> comments = new ArrayList<>();

    public GameCommentLayout(Context context) {
        super(context);
        initView();
    }

    public GameCommentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public GameCommentLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_game_comment_layout, this);
        labelText = (TextView) findViewById(R.id.tv_label);
        moreLayout = findViewById(R.id.ll_game_detail_comment_more);
        moreLayout.setVisibility(GONE);
        moreText = (TextView) findViewById(R.id.tv_game_detail_comment_more);
        moreLayout.setOnClickListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.rc_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new CommentAdapter(getContext(), comments);
        recyclerView.setAdapter(adapter);
        // With nested scrolling off, the list moves with whatever scrolling container holds this
        // layout.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
    }

    public void showComments(int replyLimit, List<ForumCommentInfoResponse> data, int showCount, int totalCount) {
        if (data != null && data.size() > 0) {
            setVisibility(VISIBLE);
            //如果总条数大于三条显示全部评论入口
            if(data.size() > 3){
                moreLayout.setVisibility(VISIBLE);
                moreText.setText(String.format("查看全部评论(%s)",totalCount));
            }else {
                moreLayout.setVisibility(GONE);
            }
            comments.clear();
            // subList requires 0 <= showCount <= data.size(); data of five items with showCount 3
            // displays the first three.
            comments.addAll(data.subList(0, showCount));
            adapter.setReplyLimit(replyLimit);
            adapter.notifyDataSetChanged();
        } else {
            setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_game_detail_comment_more:
                ((GameDetailActivity) getContext()).selectTab(1);
                break;
            default:
                break;
        }
    }

    /**
     * Replaces the shown comments with the full list. The reply limit and the "more" row keep
     * their values from any earlier showComments call.
     */
    public void setDataList(List<ForumCommentInfoResponse> data) {
        if (data != null && data.size() > 0) {
            setVisibility(VISIBLE);
            comments.clear();
            comments.addAll(data);
            adapter.notifyDataSetChanged();
        } else {
            setVisibility(GONE);
        }
    }

    public void setTitle(String realTitle) {
        labelText.setText(realTitle);
    }

}
