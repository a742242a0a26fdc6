/*
 * Horizontal strip of game cards under a title, filled either from a tag relation through setData
 * or from today's test list through setGames. Both paths rebuild the games list shared with
 * GameTagAdapter and record relationId. relationId decides where a tap goes: an empty id opens the
 * recent open-test screen, and any other id opens that tag's game list. The view is its own click
 * listener and is also handed to the adapter.
 */
package com.elsavia.giftdaily.get.view;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.forum.CommentHelper;
import com.elsavia.giftdaily.game.GameTagListActivity;
import com.elsavia.giftdaily.get.RecentOpenTestActivity;
import com.elsavia.giftdaily.get.adapter.GameTagAdapter;
import com.elsavia.giftdaily.get.response.GameExItemResponse;
import com.elsavia.giftdaily.get.response.RelationListResponse;
import com.elsavia.giftdaily.home.response.HomeRelationInfo;
import com.elsavia.giftdaily.home.response.HomeTopicRespinse;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class GameTagListLayout extends FrameLayout implements View.OnClickListener {
    TextView titleView;
    RecyclerView recyclerView;
    GameTagAdapter adapter;
    /**
     * relationId is null before any data call, empty after setGames and the relation_id text after
     * setData. TextUtils.isEmpty treats both null and empty alike.
     */
    String relationId;
    String relationName;

    List<HomeRelationInfo> games = new ArrayList<>();
    Typeface typeface;

    public GameTagListLayout(Context context) {
        super(context);
        initView();
    }

    public GameTagListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public GameTagListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_game_tag_list_layout,
                this);
        titleView = (TextView) findViewById(R.id.game_title);
        recyclerView = (RecyclerView) findViewById(R.id.rv_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // This view is passed to the adapter as the third argument, so any clicks the adapter
        // forwards to it follow the same routing as a tap on the whole view.
        adapter = new GameTagAdapter(getContext(), games, this);
        recyclerView.setAdapter(adapter);
        typeface = CommentHelper.getCustomTypeface(getContext());
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (TextUtils.isEmpty(relationId)) {
            MobclickAgent.onEvent(getContext(), "recent_open_test_more");
            RecentOpenTestActivity.start(getContext());
        } else {
            GameTagListActivity.start(getContext(), relationId, relationName);
        }
    }

    public void setData(RelationListResponse response) {
        try {
            // relation_id is turned into text by concatenation. Even a relation_id of 0 gives "0",
            // which is non-empty, so taps go to the tag list.
            relationId = response.relation_id + "";
            relationName = response.name;
            titleView.setText(response.name);
            games.clear();
            // Only each entry's relationInfo is kept; the surrounding topic object is not stored.
            for (int i = 0; i < response.relation_list.size(); i++) {
                HomeTopicRespinse respinse = response.relation_list.get(i);
                games.add(respinse.relationInfo);
            }
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setGames(GameExItemResponse response) {
        try {
            // Setting both to empty routes onClick to RecentOpenTestActivity.
            relationId = "";
            relationName = "";
            titleView.setText(response.getTitle());
            games.clear();
            // Unlike setData, the todayTestItem entries are added directly, without unwrapping.
            games.addAll(response.todayTestItem);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
