/*
 * Ranking section: a title, a "more" link and a vertical, divided list of ranked games driven by
 * GameRankAdapter2. The adapter shares the topics and items lists created here. setRankData
 * refills topics, empties items and refreshes the list. It hides the whole section when there is
 * nothing to show or when filling fails.
 */
package com.elsavia.giftdaily.get.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.get.NewGameRankActivity;
import com.elsavia.giftdaily.get.adapter.GameRankAdapter2;
import com.elsavia.giftdaily.get.response.GameRankResponse;
import com.elsavia.giftdaily.home.item.GameDownloadController;
import com.elsavia.giftdaily.home.response.HomeTopicRespinse;
import com.elsavia.giftdaily.view.DividerItemDecoration;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class GameRankItemLayout extends FrameLayout {
    TextView titleView;
    View moreView;
    RecyclerView recyclerView;
    GameRankAdapter2 adapter2;

    /**
     * Both lists are passed to the adapter in initView, and after that they are only changed in
     * place, never reassigned.
     */
    List<HomeTopicRespinse> topics = new ArrayList<>();
    List<GameDownloadController> items = new ArrayList<>();

    public GameRankItemLayout(Context context) {
        super(context);
        initView();
    }

    public GameRankItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public GameRankItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_game_rank_item_layout,
                this);
        titleView = (TextView) findViewById(R.id.game_title);
        recyclerView = (RecyclerView) findViewById(R.id.rv_view);
        moreView = findViewById(R.id.game_more);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), 1,
                R.drawable.line_horizontal);
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter2 = new GameRankAdapter2(getContext(), topics, items);
        recyclerView.setAdapter(adapter2);
        recyclerView.setNestedScrollingEnabled(false);
    }

    public void setRankData(final GameRankResponse response) {
        try {
            moreView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The analytics event name is built from the ranking id, e.g. relation_id 3
                    // logs "game_rank_item_3".
                    MobclickAgent.onEvent(getContext(), "game_rank_item_" + response.relation_id);
                    // The ranking screen receives relation_id minus one, so relation_id 3 opens it
                    // with 2.
                    NewGameRankActivity.start(getContext(), response.relation_id - 1);
                }
            });
            titleView.setText(response.name);
            topics.clear();
            // A null relation_list makes addAll throw NullPointerException, which the catch below
            // turns into a hidden section.
            topics.addAll(response.relation_list);
            if (topics != null && topics.size() > 0) {
                setVisibility(View.VISIBLE);
                // items is emptied before each refresh; this class never adds entries to it.
                items.clear();
                adapter2.notifyDataSetChanged();
            } else {
                setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            setVisibility(View.GONE);
        }
    }
}
