/*
 * Builds the tab list from a string array, reads the starting tab from the intent, and wires a
 * ViewPager of NewGameRankFragment pages to a CustomTabPageIndicator with custom tab views.
 * onCreate sets the layout, sizes the status-bar spacer, then calls setupViews. The tabs list must
 * be filled before the adapter and indicator are attached, because getCount, getItem and
 * createTabView all read it.
 */
package com.elsavia.giftdaily.get;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.bd.aide.lib.util.ActivityLauncher;
import cn.bd.aide.lib.util.ScreenUtils;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsDownLoadFragmentActivity;
import com.elsavia.giftdaily.get.response.GameRankTabResponse;
import com.elsavia.giftdaily.view.indicator.CustomTabPageIndicator;
import com.elsavia.giftdaily.view.indicator.TabViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The game rankings in tabs (R.array.game_rank_tabs; tab i shows rank_type i + 1), opened at the
 * tab of the rank block whose "more" was tapped.
 */
public class NewGameRankActivity extends AbsDownLoadFragmentActivity {

    TextView titleText;
    CustomTabPageIndicator tabIndicator;
    ViewPager pager;
    List<GameRankTabResponse> tabs = new ArrayList<GameRankTabResponse>();

    /**
     * rankIndex is the tab to show first, sent as a String extra "index".
     */
    public static void start(Context ctx, int rankIndex) {
        // This call passes String pairs, so the index travels as text and setupViews parses it
        // back.
        ActivityLauncher.start(ctx, NewGameRankActivity.class, new Pair<String, String>("index", String.valueOf(rankIndex)));
    }

    private void adjustStatusBar() {
        View statusBarView = findViewById(R.id.status_bar);
        // From API 19 the spacer is sized to the status bar height, so content starts below the
        // status bar; on older versions it is hidden.
        if (Build.VERSION.SDK_INT >= 19) {
            ViewGroup.LayoutParams layoutParams = statusBarView.getLayoutParams();
            layoutParams.height = ScreenUtils.getStatusBarHeight(this);
            statusBarView.setLayoutParams(layoutParams);
        } else {
            statusBarView.setVisibility(View.GONE);
        }
    }

    protected void setupViews() {
        String[] titles = getResources().getStringArray(R.array.game_rank_tabs);
        for (int i = 0; i < titles.length; i++) {
            tabs.add(new GameRankTabResponse(i + 1, titles[i]));
        }
        int index = 0;
        // A missing or non-numeric extra makes parseInt throw and leaves index at 0; e.g. null or
        // "abc" both open the first tab.
        try {
            index = Integer.parseInt(getIntent().getStringExtra("index"));
        } catch (Exception e) {
        }
        // Out-of-range values also fall back to 0; e.g. with four titles, 4 or -1 becomes 0.
        if (index < 0 || index >= tabs.size()) {
            index = 0;
        }
        titleText = (TextView) findViewById(R.id.head_title);
        titleText.setText(R.string.game_rank);
        tabIndicator = (CustomTabPageIndicator) findViewById(R.id.ctp_indicator);
        pager = (ViewPager) findViewById(R.id.rank_pager);
        pager.setAdapter(new RankPagerAdapter(getSupportFragmentManager(), index));
        tabIndicator.setViewPager(pager);
        tabIndicator.setTabViewAdapter(new TabViewAdapter() {
            @Override
            public View createTabView(int position) {
                View view = LayoutInflater.from(NewGameRankActivity.this).inflate(R.layout.view_tab_game_rank, null);
                TextView text = (TextView) view.findViewById(R.id.tv_tabname);
                // The tab label comes from the same tabs list, so tab positions and page positions
                // match.
                text.setText(tabs.get(position).title);
                return view;
            }
        });
        tabIndicator.notifyDataSetChanged();
        // Keeps every tab's fragment once it is created, so switching back does not rebuild a page
        // and reload its list.
        pager.setOffscreenPageLimit(tabs.size());
        // The pager is moved to the starting tab only after the indicator is attached, so both
        // start on the same position.
        pager.setCurrentItem(index);
        setClickable(this, R.id.head_back_btn);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_back_btn:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_game_rank);
        adjustStatusBar();
        setupViews();
    }

    class RankPagerAdapter extends FragmentStatePagerAdapter {
        int firstIndex;

        public RankPagerAdapter(FragmentManager fm, int firstIndex) {
            super(fm);
            this.firstIndex = firstIndex;
        }

        @Override
        public int getCount() {
            // The page count follows the tabs list, which is filled once in setupViews.
            return tabs.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Only the tab opened first loads at once; the others load when shown.
            return NewGameRankFragment.newInstance(tabs.get(position).rank_type, position == firstIndex);
        }
    }
}
