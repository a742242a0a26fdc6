/*
 * Hosts a horizontal RecyclerView of topics. The view is inflated from a layout, given
 * SpacingItemDecoration style 3 with the home item padding, and bound to a GiftTopicAdapter. The
 * adapter is created once at construction from the topics list.
 */
package com.elsavia.giftdaily.gift.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.gift.list.GiftTopicAdapter;
import com.elsavia.giftdaily.gift.response.GiftTopicResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Job        : 专题列表
 */
public class GiftTopicListLayout extends FrameLayout {

    RecyclerView recyclerView;
    GiftTopicAdapter topicAdapter;

    /**
     * Starts empty and is passed to the adapter when initView runs in each constructor.
     */
    List<GiftTopicResponse> topics = new ArrayList<>();

    public GiftTopicListLayout(Context context) {
        super(context);
        initView();
    }

    public GiftTopicListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public GiftTopicListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_gift_topic_list_layout, this);
        recyclerView = (RecyclerView) findViewById(R.id.rv_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Style 3 gives every item left and top spacing, and the last item right spacing as well.
        recyclerView.addItemDecoration(new SpacingItemDecoration(3, getResources().getDimensionPixelOffset(R.dimen.home_item_padding_size)));

        topicAdapter = new GiftTopicAdapter(getContext(), topics);
        recyclerView.setAdapter(topicAdapter);
    }
}
