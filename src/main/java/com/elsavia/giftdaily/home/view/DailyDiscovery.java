/*
 * Home-screen section that shows a horizontal strip of related games and a "more" link.
 * Construction inflates the layout and connects a horizontal RecyclerView to a GameRelationAdapter
 * built over the games list. setGames later refills that same list and asks the adapter to
 * refresh, so the view and the adapter share one list object for the life of the view.
 */
package com.elsavia.giftdaily.home.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.game.DailyNewDiscoveryActivity;
import com.elsavia.giftdaily.get.adapter.GameRelationAdapter;
import com.elsavia.giftdaily.home.response.HomeRelationInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class DailyDiscovery extends FrameLayout {

    RecyclerView recyclerView;
    GameRelationAdapter adapter;
    /**
     * Created once and never reassigned; the adapter is constructed with this exact instance in
     * initView.
     */
    List<HomeRelationInfo> games = new ArrayList<HomeRelationInfo>();

    public DailyDiscovery(Context context) {
        super(context);
        initView();
    }

    public DailyDiscovery(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DailyDiscovery(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_home_daily_discovery_layout, this, true);
        recyclerView = (RecyclerView) findViewById(R.id.rv_view);
        findViewById(R.id.more).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getContext(), "daily_new_discovery_more");
                DailyNewDiscoveryActivity.start(getContext());
            }
        });
        // HORIZONTAL with reverseLayout set to false lays the items out left to right in list
        // order.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new GameRelationAdapter(getContext(), games);
        recyclerView.setAdapter(adapter);
    }

    /**
     * A null list is ignored, so the current items stay on screen; an empty list clears the strip.
     */
    public void setGames(List<HomeRelationInfo> list) {
        if (list != null) {
            games.clear();
            games.addAll(list);
            adapter.refresh();
        }
    }
}
