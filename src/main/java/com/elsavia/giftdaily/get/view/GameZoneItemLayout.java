/*
 * Titled four-column grid of special-zone topics shown through GameZoneAdapter2. setData writes
 * the title, replaces the contents of the topics list the adapter was built with, and notifies the
 * adapter so the grid redraws.
 */
package com.elsavia.giftdaily.get.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.get.adapter.GameZoneAdapter2;
import com.elsavia.giftdaily.get.response.GameSpecialResponse;
import com.elsavia.giftdaily.home.response.HomeTopicRespinse;

import java.util.ArrayList;
import java.util.List;

public class GameZoneItemLayout extends FrameLayout {
    TextView titleView;
    RecyclerView recyclerView;
    GameZoneAdapter2 adapter;

    /**
     * The list is changed only in place and never reassigned, since this instance is the one
     * handed to the adapter.
     */
    List<HomeTopicRespinse> topics = new ArrayList<>();

    public GameZoneItemLayout(Context context) {
        super(context);
        initView();
    }

    public GameZoneItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public GameZoneItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_game_zone_item_layout,
                this);
        titleView = (TextView) findViewById(R.id.game_title);
        recyclerView = (RecyclerView) findViewById(R.id.rv_view);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        adapter = new GameZoneAdapter2(getContext(), topics);
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
        // setHasFixedSize tells RecyclerView that content changes do not change its own size, so
        // updates need not re-measure it.
        recyclerView.setHasFixedSize(true);
    }

    public void setData(GameSpecialResponse specialResponse) {
        titleView.setText(specialResponse.name);
        // Unlike the other setters here, there is no empty check. An empty relation_list clears
        // the grid, and a null one makes addAll throw NullPointerException, which this method does
        // not catch.
        topics.clear();
        topics.addAll(specialResponse.relation_list);
        adapter.notifyDataSetChanged();
    }
}
