/*
 * Runs the invite-share search screen: a search bar prefilled from the launch intent and three
 * result tabs for games, gifts and tools, each a fragment in a ViewPager. Submitting a non-empty
 * query logs an analytics event and refreshes the tab chosen by the static searchType. Swiping to
 * a tab logs a tab event, stores the tab's index in searchType and refreshes that tab. The tab
 * fragments cast their activity to this class. The static recList is emptied whenever an instance
 * is destroyed.
 */
package com.elsavia.giftdaily.search;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.bd.aide.lib.util.ActivityLauncher;
import cn.bd.aide.lib.util.ScreenUtils;
import cn.bd.aide.lib.util.StringUtils;
import cn.bd.aide.lib.util.ToastUtils;
import cn.bd.aide.lib.view.viewpagerindicator.TabLinePageIndicator;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsFragmentActivity;
import com.elsavia.giftdaily.abs.ViewPagerAdapter;
import com.elsavia.giftdaily.abs.ViewPagerItem;
import com.elsavia.giftdaily.search.view.InviteSearchBar;
import com.elsavia.giftdaily.welfare.response.RecResponse;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class InviteShareSearchActivity extends AbsFragmentActivity {

    /**
     * Static, so it is shared across instances and kept after the activity ends. onCreate resets it
     * for a new screen, so it starts on the first tab. onPageSelected sets it
     * and refreshCurrentTab reads it.
     */
    public static int searchType = 0;
    /**
     * Comes from the "search_key" intent extra and is used only to prefill the search bar; it is
     * null when the extra is absent.
     */
    private String searchKey;
    private InviteSearchBar searchBar;
    private ViewPager pager;

    private List<ViewPagerItem> pageItems = new ArrayList<ViewPagerItem>();
    /**
     * Static and shared by every instance; onDestroy clears it, so its contents last only until
     * any instance is destroyed.
     */
    public static List<RecResponse> recList = new ArrayList<>();

    /**
     * The key becomes the initial text in the search bar.
     */
    public static void start(Context context, String key) {
        ActivityLauncher.launch(context, InviteShareSearchActivity.class, new Pair<String, String>("search_key", key));
    }

    private void initStatusBar() {
        View statusBar = findViewById(R.id.status_bar);
        if (Build.VERSION.SDK_INT >= 19) {
            ViewGroup.LayoutParams layoutParams = statusBar.getLayoutParams();
            layoutParams.height = ScreenUtils.getStatusBarHeight(this);
            statusBar.setLayoutParams(layoutParams);
        } else {
            statusBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_share_search_layout);
        initStatusBar();
        readSearchKey();
        // Only a fresh start resets the tab to games; after a recreation the static value is kept.
        if (savedInstanceState == null) {
            searchType = 0;
        }

        searchBar = (InviteSearchBar) findViewById(R.id.search_bar);

        searchBar.setOnSearchListener(new InviteSearchBar.SearchSubmitListener() {
            @Override
            public void onSearchSubmitted() {
                // An empty query only shows a toast; otherwise the event is logged and the current
                // tab reloads.
                if (StringUtils.isEmpty(searchBar.getQuery())) {
                    ToastUtils.show(InviteShareSearchActivity.this, getString(R.string.search_keyword_null_toast));
                } else {
                    MobclickAgent.onEvent(InviteShareSearchActivity.this, "invite_activity_search");
                    refresh();
                }
            }
        });

        // The bar is filled before setupPager, so it already holds the launch key before any tab
        // fragment is created.
        searchBar.setQuery(searchKey);
        ((TextView) findViewById(R.id.head_title)).setText(getText(R.string.invite_search_title));

        setupPager();
        setClickable(this, R.id.head_back_btn);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared static list for all instances, not just this one.
        recList.clear();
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

    public void refresh() {
        refreshCurrentTab();
    }

    public String getQuery() {
        return searchBar.getQuery();
    }

    private void readSearchKey() {
        searchKey = getIntent().getStringExtra("search_key");
    }

    private void setupPager() {
        addPagerItems();
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.setList(pageItems);
        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Each selected position logs its own analytics event and becomes searchType before
            // the tab is refreshed; an index above 2 logs nothing and leaves searchType unchanged.
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        MobclickAgent.onEvent(InviteShareSearchActivity.this, "invite_search_game_tab");
                        searchType = 0;
                        break;
                    case 1:
                        MobclickAgent.onEvent(InviteShareSearchActivity.this, "invite_search_gift_tab");
                        searchType = 1;
                        break;
                    case 2:
                        MobclickAgent.onEvent(InviteShareSearchActivity.this, "invite_search_tool_tab");
                        searchType = 2;
                        break;
                    default:
                        break;
                }
                refreshCurrentTab();
            }

            public void onPageScrollStateChanged(int state) {
            }
        });

        TabLinePageIndicator indicator = (TabLinePageIndicator) findViewById(R.id.indicator);
        indicator.setViewPager(pager);
    }

    /**
     * This page order fixes the searchType mapping (0 games, 1 gifts, 2 tools) that the cases in
     * refreshCurrentTab expect.
     */
    private void addPagerItems() {
        pageItems.add(new ViewPagerItem(getString(R.string.personal_game), InviteSearchGameFragment.class));
        pageItems.add(new ViewPagerItem(getString(R.string.gift_title), InviteSearchGiftFragment.class));
        pageItems.add(new ViewPagerItem(getString(R.string.invite_search_tool), InviteSearchToolFragment.class));
    }


    private void refreshCurrentTab() {
        // Each case moves the pager to the matching page, fetches that page's fragment from the
        // adapter and calls refresh; the casts depend on the order in addPagerItems. Moving to a
        // different page also fires onPageSelected, which runs this method again for the same tab.
        switch (searchType) {
            case 0:
                pager.setCurrentItem(0);
                InviteSearchGameFragment gameFragment = (InviteSearchGameFragment) pager.getAdapter().instantiateItem(pager, 0);
                gameFragment.refresh();
                break;
            case 1:
                pager.setCurrentItem(1);
                InviteSearchGiftFragment giftFragment = (InviteSearchGiftFragment) pager.getAdapter().instantiateItem(pager, 1);
                giftFragment.refresh();
                break;
            case 2:
                pager.setCurrentItem(2);
                InviteSearchToolFragment toolFragment = (InviteSearchToolFragment) pager.getAdapter().instantiateItem(pager, 2);
                toolFragment.refresh();
                break;
            default:
                break;
        }
    }
}
