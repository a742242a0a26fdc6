/*
 * Runs the global search screen: a search bar with a live preview, a history tag list, hot-keyword
 * tags, and a tab pager of result fragments (games, plus gifts unless the app is auditing). A
 * non-empty submitted query is saved to the stored history and passed to search, which picks the
 * tab and refreshes its fragment. The static searchType holds the chosen tab: the intent sets it,
 * page changes rewrite it, and refreshCurrentTab and the hot-key loader read it. The static
 * hotSearchList keeps the last useful hot-keyword response and is cleared in onDestroy.
 */
package com.elsavia.giftdaily.search;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import cn.bd.aide.lib.util.ActivityLauncher;
import cn.bd.aide.lib.util.ScreenUtils;
import cn.bd.aide.lib.util.StringUtils;
import cn.bd.aide.lib.util.ToastUtils;
import cn.bd.aide.lib.view.viewpagerindicator.TabLinePageIndicator;

import com.elsavia.giftdaily.ApiHelper;
import com.elsavia.giftdaily.AppContext;
import com.elsavia.giftdaily.PrefsCache;
import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsFragmentActivity;
import com.elsavia.giftdaily.abs.ViewPagerAdapter;
import com.elsavia.giftdaily.abs.ViewPagerItem;
import com.elsavia.giftdaily.game.GameDetailActivity;
import com.elsavia.giftdaily.gift.GiftDetailActivity;
import com.elsavia.giftdaily.net.ResponseCallback;
import com.elsavia.giftdaily.net.ServerResponse;
import com.elsavia.giftdaily.search.action.HotSearchKeyAction;
import com.elsavia.giftdaily.search.adapter.HotSearchTagAdapter;
import com.elsavia.giftdaily.search.adapter.SearchHistoryTagAdapter;
import com.elsavia.giftdaily.search.response.HotSearchKeyResponse;
import com.elsavia.giftdaily.search.response.HotSearchListResponse;
import com.elsavia.giftdaily.search.view.SearchBar;
import com.elsavia.giftdaily.search.view.SearchPreviewView;
import com.elsavia.giftdaily.search.view.adapter.SearchPreviewAdapter;
import com.elsavia.giftdaily.view.tagflowview.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class GlobalSearchActivity extends AbsFragmentActivity {
    private TagFlowLayout historyTagView;
    private TagFlowLayout hotTagView;
    private ViewPager pager;
    private List<ViewPagerItem> pageItems = new ArrayList<ViewPagerItem>();
    private SearchBar searchBar;
    private SearchPreviewView searchPreview;

    private View searchHistoryLayout;

    /**
     * Static, so every instance shares it. readSearchType sets it on each onCreate.
     * refreshCurrentTab handles the values 0 to 2 and does nothing for any other value.
     */
    public static int searchType = 0;
    /**
     * Set only when a hot-keyword request succeeds with at least one list present, and reset to
     * null in onDestroy.
     */
    public static HotSearchListResponse hotSearchList;

    /**
     * The type travels as a string extra and readSearchType parses it back, so it must be a
     * decimal int such as "0".
     */
    public static void start(Context context, int type) {
        ActivityLauncher.launch(context, GlobalSearchActivity.class, new Pair<String, String>("search_type", String.valueOf(type)));
    }

    /**
     * From API 19 the placeholder view is sized to the status bar height so content sits below it;
     * on older versions the placeholder is hidden.
     */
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear:
                clearHistory();
                break;
            case R.id.hot_key:
                HotKeyActivity.start(this);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_layout);
        initStatusBar();
        // The value read from the intent is in place before refreshHistory starts the hot-key
        // request, whose callback reads searchType later.
        readSearchType();

        searchBar = (SearchBar) findViewById(R.id.search_bar);
        searchHistoryLayout = findViewById(R.id.search_history_layout);
        historyTagView = (TagFlowLayout) findViewById(R.id.his_tag_view);
        hotTagView = (TagFlowLayout) findViewById(R.id.hot_tag_view);
        searchPreview = (SearchPreviewView) findViewById(R.id.search_preview);
        searchPreview.setAdapter(new SearchPreviewAdapter(this));

        searchBar.setOnSearchListener(new SearchBar.SearchSubmitListener() {
            @Override
            public void onSearchSubmitted() {
                // An empty query only shows a toast; nothing is saved or searched.
                if (StringUtils.isEmpty(searchBar.getQuery())) {
                    ToastUtils.show(GlobalSearchActivity.this, getString(R.string.search_keyword_null_toast));
                } else {
                    // The query is saved before searching, so the same text appears as a history
                    // tag the next time refreshHistory runs.
                    saveHistory();
                    search(searchBar.getQuery());
                }
            }
        });
        searchBar.setQueryListener(new SearchBar.SearchQueryListener() {
            @Override
            public void onQueryChanged(String oldQuery, String newQuery) {
                // Each text change reschedules the preview lookup with the new text.
                searchPreview.scheduleSearch(newQuery);
            }
        });

        // This also starts the hot-keyword request, because refreshHistory calls loadHotKeys.
        refreshHistory();

        setupPager();
        setClickable(this, R.id.clear, R.id.hot_key);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static hot-keyword response so it does not outlive this screen; searchType
        // keeps its value until the next onCreate.
        hotSearchList = null;
    }

    public String getQuery() {
        return searchBar.getQuery();
    }

    public void search(String query) {
        // Hides the history panel first so the results are visible. In auditing mode the
        // gift-title match is skipped and the tab chosen by searchType is refreshed. Otherwise a
        // query that contains the gift title jumps straight to the gift tab, and refreshCurrentTab
        // runs only when it does not. For example, with searchType 0 and a query without that
        // title, the game tab is refreshed.
        searchHistoryLayout.setVisibility(View.GONE);
        if (AppContext.isAuditing() || !selectGiftTabIfMatch(query)) {
            refreshCurrentTab();
        }
    }

    /**
     * Puts the given text into the search bar and hides both the history panel and the preview; in
     * auditing mode no tab is refreshed.
     */
    public void applyQuerySection(String string) {
        searchHistoryLayout.setVisibility(View.GONE);
        searchPreview.setVisibility(View.GONE);
        searchBar.setQuerySection(string);
        if (!AppContext.isAuditing()) {
            refreshCurrentTab();
        }
    }

    private void readSearchType() {
        String type = getIntent().getStringExtra("search_type");
        // Integer.parseInt throws NumberFormatException when the extra is missing or not a number,
        // so every launch must go through start or supply "search_type".
        searchType = Integer.parseInt(type);
    }

    private void setupPager() {
        addPagerItems();
        // The pages come from pageItems, so the pager has one tab in auditing mode and two
        // otherwise.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.setList(pageItems);
        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // The selected index becomes the new searchType and that tab is refreshed; an index
            // above 2 leaves searchType unchanged but still triggers the refresh.
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        searchType = 0;
                        break;
                    case 1:
                        searchType = 1;
                        break;
                    case 2:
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
     * The order matters: refreshCurrentTab and selectGiftTabIfMatch assume games at position 0 and
     * gifts at position 1.
     */
    private void addPagerItems() {
        pageItems.add(new ViewPagerItem(getString(R.string.personal_game), SearchGameFragment.class));
        if (!AppContext.isAuditing()) {
            pageItems.add(new ViewPagerItem(getString(R.string.gift_title), SearchGiftFragment.class));
        }
    }

    private void refreshCurrentTab() {
        // Each case selects a page, fetches that page's fragment from the adapter and asks it to
        // reload. Type 1 refreshes the gift fragment, or the game fragment at position 0 in
        // auditing mode. Type 2 shows gifts at position 1, or games at position 0 when auditing.
        // The casts rely on the page order set in addPagerItems. setCurrentItem fires
        // onPageSelected when the page actually changes, which sets searchType and runs this
        // method again.
        switch (searchType) {
            case 0:
                pager.setCurrentItem(0);
                SearchGameFragment gameFragment = (SearchGameFragment) pager.getAdapter().instantiateItem(pager, 0);
                gameFragment.refresh();
                break;
            case 1:
                pager.setCurrentItem(1);
                if (AppContext.isAuditing()) {
                    SearchGameFragment onlyGameFragment = (SearchGameFragment) pager.getAdapter().instantiateItem(pager, 0);
                    onlyGameFragment.refresh();
                } else {
                    SearchGiftFragment giftFragment = (SearchGiftFragment) pager.getAdapter().instantiateItem(pager, 1);
                    giftFragment.refresh();
                }
                break;
            case 2:
                if (AppContext.isAuditing()) {
                    pager.setCurrentItem(0);
                    SearchGameFragment onlyGameFragment = (SearchGameFragment) pager.getAdapter().instantiateItem(pager, 0);
                    onlyGameFragment.refresh();
                } else {
                    pager.setCurrentItem(1);
                    SearchGiftFragment giftFragment = (SearchGiftFragment) pager.getAdapter().instantiateItem(pager, 1);
                    giftFragment.refresh();
                }
                break;
            default:
                break;
        }
    }

    private void saveHistory() {
        // saveHistory, loadHistoryKeys and clearHistory all use the same "key_global" key, so all
        // three must change together.
        String key = "key_global";
        String newKeyword = searchBar.getQuery();
        PrefsCache.addToStoredList(key, newKeyword);
    }

    private List<String> loadHistoryKeys() {
        String key = "key_global";
        return PrefsCache.getStoredList(key);
    }

    private void clearHistory() {
        String key = "key_global";
        PrefsCache.clearValue(key);
        // Redraws the history tags from storage and requests the hot keywords again.
        refreshHistory();
    }

    private void refreshHistory() {
        loadHotKeys();

        List<String> keywords = loadHistoryKeys();
        // A null stored list hides the history tag view instead of setting an adapter.
        if (keywords == null) {
            historyTagView.setVisibility(View.GONE);
        } else {
            SearchHistoryTagAdapter adapter = new SearchHistoryTagAdapter(keywords, new SearchTagClickListener());
            historyTagView.setAdapter(adapter);
        }
    }

    // Switches to the gift tab when the query mentions gifts; returns whether it did.
    private boolean selectGiftTabIfMatch(String query) {
        // The match is a substring test against the localized gift-title string. This method
        // refreshes the gift fragment at position 1 directly and does not set searchType itself.
        if (query.contains(getString(R.string.gift_title))) {
            pager.setCurrentItem(1);
            SearchGiftFragment giftFragment = (SearchGiftFragment) pager.getAdapter().instantiateItem(pager, 1);
            giftFragment.refresh();
            return true;
        }
        return false;
    }

    private void loadHotKeys() {
        onNewRequest(ApiHelper.request(this, HotSearchKeyAction.newInstance(), new ResponseCallback<HotSearchListResponse>() {
            @Override
            public void onSuccess(HotSearchListResponse response, ServerResponse sourceResponse) {
                // A response with neither game keys nor gift keys is ignored, which leaves the
                // previous tags and hotSearchList in place.
                if (response == null || (response.mKeys == null && response.mGiftKeys == null)) {
                    return;
                }
                hotSearchList = response;
                // The list is chosen by searchType at the moment the response arrives: 0 uses
                // mKeys, and any other value uses mGiftKeys.
                HotSearchTagAdapter adapter = new HotSearchTagAdapter(searchType == 0 ? response.mKeys : response.mGiftKeys, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each hot tag view carries its HotSearchKeyResponse as the view tag; a
                        // view without one is ignored.
                        HotSearchKeyResponse response = (HotSearchKeyResponse) v.getTag();
                        if (response != null) {
                            doSearchKey(response);
                        }
                    }
                });
                hotTagView.setAdapter(adapter);
            }
        }));
    }

    private void doSearchKey(HotSearchKeyResponse response) {
        // Type 3 opens a gift detail and type 5 a game detail for response.id; any other type does
        // nothing.
        switch (response.type) {
            case 3:
                GiftDetailActivity.start(this, response.id);
                break;
            case 5:
                GameDetailActivity.start(this, response.id);
                break;
        }
    }

    private class SearchTagClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // History tags carry their keyword string as the view tag. The keyword fills the bar
            // and runs search, but unlike a submit it is not saved to history again.
            String keyword = (String) v.getTag();
            searchBar.setQuerySection(keyword);
            search(keyword);
        }
    }
}
