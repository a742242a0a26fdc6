/*
 * Screen listing games for one tag, titled from the intent, with a tabbed ViewPager whose tab
 * titles come from the game_label_list string array. onCreate sets the content view, sizes the
 * status-bar spacer, and then wires the pager, the indicator and the back button. Every page is a
 * GameLabelListFragment for the same tag; pages differ only in their sort value and in whether
 * they refresh on creation. start passes the tag and name as extras, which setupViews reads back.
 */
package com.elsavia.giftdaily.game;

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
import com.elsavia.giftdaily.view.indicator.CustomTabPageIndicator;
import com.elsavia.giftdaily.view.indicator.TabViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class GameLabelListActivity extends AbsDownLoadFragmentActivity {

    TextView titleText;
    CustomTabPageIndicator tabIndicator;
    ViewPager pager;
    TabPagerAdapter2 pagerAdapter;

    List<String> tags = new ArrayList<String>();
    String name;
    String tag;

    public static void start(Context ctx, String tag, String name) {
        // The extras are keyed "tag" and "name", the same keys that setupViews reads.
        ActivityLauncher.start(ctx, GameLabelListActivity.class, new Pair<String, String>("tag", tag), new Pair<String, String>("name", name));
    }


    private void adjustStatusBar() {
        View statusBarView = findViewById(R.id.status_bar);
        // On API 19 and above the spacer takes the actual status bar height; on older versions it
        // is removed entirely.
        if (Build.VERSION.SDK_INT >= 19) {
            ViewGroup.LayoutParams layoutParams = statusBarView.getLayoutParams();
            layoutParams.height = ScreenUtils.getStatusBarHeight(this);
            statusBarView.setLayoutParams(layoutParams);
        } else {
            statusBarView.setVisibility(View.GONE);
        }
    }

    protected void setupViews() {
        name = getIntent().getStringExtra("name");
        tag = getIntent().getStringExtra("tag");
        // The string array sets both the number of pages and their titles, so adding an entry adds
        // a tab.
        String[] tabNames = getResources().getStringArray(R.array.game_label_list);
        for (String tab : tabNames) {
            tags.add(tab);
        }
        titleText = (TextView) findViewById(R.id.head_title);
        titleText.setText(name);
        tabIndicator = (CustomTabPageIndicator) findViewById(R.id.ctp_indicator);
        pager = (ViewPager) findViewById(R.id.rank_pager);

        pagerAdapter = new TabPagerAdapter2(getSupportFragmentManager());

        pager.setAdapter(pagerAdapter);
        tabIndicator.setViewPager(pager);
        tabIndicator.setTabViewAdapter(new TabViewAdapter() {
            @Override
            public View createTabView(int position) {
                View view = LayoutInflater.from(GameLabelListActivity.this).inflate(R.layout.view_tab_game_rank, null);
                TextView text = (TextView) view.findViewById(R.id.tv_tabname);
                text.setText(tags.get(position));
                return view;

            }
        });
        // Both notifications come after setAdapter and setViewPager, so the indicator draws one
        // tab per entry in tags.
        pagerAdapter.notifyDataSetChanged();
        tabIndicator.notifyDataSetChanged();
        // Keeps every tab's fragment alive once it has been created, so switching tabs does not
        // destroy and reload the lists.
        pager.setOffscreenPageLimit(tags.size());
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
        // The layout must be set before adjustStatusBar and setupViews, because both look up views
        // in it.
        setContentView(R.layout.activity_new_game_rank);
        adjustStatusBar();
        setupViews();
    }

    class TabPagerAdapter2 extends FragmentStatePagerAdapter {
        public TabPagerAdapter2(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return tags == null ? 0 : tags.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Only position 0 gets sort 3 with an initial refresh; position 1 gets sort 1, and
            // every later position shares sort 4. Pages without an initial refresh load when first
            // made visible, through GameLabelListFragment.setUserVisibleHint.
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = GameLabelListFragment.newInstance(tag, 3, true);
                    break;
                case 1:
                    fragment = GameLabelListFragment.newInstance(tag, 1, false);
                    break;
                default:
                    fragment = GameLabelListFragment.newInstance(tag, 4, false);
                    break;
            }
            return fragment;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and recreate every page on notifyDataSetChanged
            // instead of keeping the old fragments.
            return POSITION_NONE;
        }

    }
}
