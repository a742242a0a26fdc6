/*
 * Runs GlobalSearchActivity under Robolectric against answers for hot keys, the hot list, game
 * search and gift search. open() builds it from the Intent that start puts on a plain caller, with
 * 0 as the start argument. searchFor types a key and presses the search button. findAll and rows
 * read the view tree, and rows counts only a DragListview's data rows, so waits end once results
 * are drawn. Answers are written before the screen or click that reads them.
 */
package com.elsavia.giftdaily.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.bd.aide.lib.view.listview.DragListview;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.Screen;
import com.elsavia.giftdaily.StandInServer;
import com.elsavia.giftdaily.game.GameDetailActivity;
import com.elsavia.giftdaily.view.tagflowview.TagFlowLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Global search as the home tab opens it: hot keys (HotSearchKeyAction 1008), a key searched in
 * the game tab (GameListAction 2050) and the gift tab (GiftSearchAction 58041), an empty key.
 */
@RunWith(RobolectricTestRunner.class)
public class GlobalSearchTest {

    @Rule
    public StandInServer backend = new StandInServer();

    /**
     * The Intent comes from start itself, so the activity gets exactly the extras start puts
     * there.
     */
    private static GlobalSearchActivity open() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        GlobalSearchActivity.start(caller, 0);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(GlobalSearchActivity.class, intent).setup().get();
    }

    /**
     * Depth-first, parent before children in index order, adding each matching view to found and
     * returning that same list; the order follows the layout, which the tag index checks rely on.
     */
    private static <T extends View> List<T> findAll(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                findAll(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
        return found;
    }

    /**
     * Only the first DragListview under the page is counted, and a page with none makes get(0)
     * throw. Headers and footers are subtracted, e.g. 2 results with one header and one footer
     * count 4 - 1 - 1 = 2.
     */
    private static int rows(View page) {
        List<DragListview> lists = findAll(page, DragListview.class, new ArrayList<DragListview>());
        DragListview list = lists.get(0);
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static void searchFor(GlobalSearchActivity search, String key) {
        ((EditText) search.findViewById(R.id.search_text)).setText(key);
        search.findViewById(R.id.btn_search).performClick();
    }

    @Test
    public void hotKeysShowAndAGameKeyOpensTheGame() throws Exception {
        backend.write("1008.json", "{\"androidHotKeyword\":[{\"id\":901,\"name\":\"王者\",\"type\":5},"
                + "{\"id\":902,\"name\":\"三国\",\"type\":5}],\"androidGiftHotKeyword\":[{\"id\":71,\"name\":\"新手礼包\",\"type\":3}]}");
        GlobalSearchActivity search = open();
        final TagFlowLayout hot = search.findViewById(R.id.hot_tag_view);
        // Exactly two tags must appear, matching the two androidHotKeyword entries, so the gift
        // hot keyword adds no TextView here.
        StandInServer.waitFor(() -> findAll(hot, TextView.class, new ArrayList<TextView>()).size() == 2);
        List<TextView> tags = findAll(hot, TextView.class, new ArrayList<TextView>());
        assertEquals("三国", tags.get(1).getText().toString());

        // Clicking the second hot key must start GameDetailActivity.
        tags.get(1).performClick();
        Intent game = shadowOf(search).getNextStartedActivity();
        assertEquals(GameDetailActivity.class.getName(), game.getComponent().getClassName());
    }

    @Test
    public void theHotListShowsEachKeyWithItsRank() throws Exception {
        backend.write("4022.json", "{\"list\":[{\"title\":\"王者礼包\",\"sort\":1},{\"title\":\"新游预约\",\"sort\":2}],"
                + "\"pagination\":{\"page\":1,\"pageSize\":20,\"totalCount\":2}}");
        GlobalSearchActivity search = open();
        // hot_key starts HotKeyActivity, which loads the 4022 list; the rank is checked by finding
        // a tv_index TextView that shows 2, the sort of the second entry.
        search.findViewById(R.id.hot_key).performClick();
        final Activity hot = Robolectric.buildActivity(HotKeyActivity.class, shadowOf(search).getNextStartedActivity()).setup().get();
        StandInServer.waitFor(() -> Screen.shows(hot, "新游预约"));
        List<TextView> ranks = findAll(hot.getWindow().getDecorView(), TextView.class, new ArrayList<TextView>());
        assertTrue(ranks.stream().anyMatch(t -> t.getId() == R.id.tv_index && "2".equals(t.getText().toString())));
    }

    @Test
    public void aKeyFindsGamesAndGiftsAndAnEmptyKeyAsksForOne() throws Exception {
        backend.write("2050.json", "{\"game_list\":[{\"game_id\":1,\"title\":\"王者荣耀\"},{\"game_id\":2,\"title\":\"王者之剑\"}]}");
        backend.write("58041.json", "{\"total\":2,\"gifts\":[{\"gid\":11,\"name\":\"王者新手礼包\",\"gname\":\"王者荣耀\"},"
                + "{\"gid\":12,\"name\":\"王者至尊礼包\",\"gname\":\"王者荣耀\"}]}");
        final GlobalSearchActivity search = open();

        // An empty key shows the null-key toast and leaves the history layout visible; a real key
        // then hides it.
        searchFor(search, "");
        assertEquals(search.getString(R.string.search_keyword_null_toast), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_history_layout).getVisibility());

        searchFor(search, "王者");
        assertEquals(View.GONE, search.findViewById(R.id.search_history_layout).getVisibility());
        final ViewPager pager = search.findViewById(R.id.pager);
        // Page 0 holds the game results; the wait ends at two rows from 2050, and the received log
        // must hold a 2050 request that carries the key.
        StandInServer.waitFor(() -> rows(pager.getChildAt(0)) == 2);
        assertTrue(backend.received().stream().anyMatch(r -> r.startsWith("2050 ") && r.contains("王者")));

        pager.setCurrentItem(1);
        // The child count is checked first so that getChildAt(1) is never null when rows reads it.
        StandInServer.waitFor(() -> pager.getChildCount() > 1 && rows(pager.getChildAt(1)) == 2);
        List<TextView> texts = findAll(pager.getChildAt(1), TextView.class, new ArrayList<TextView>());
        assertTrue(texts.stream().anyMatch(t -> "王者至尊礼包".equals(t.getText().toString())));
    }

    @Test
    public void searchOpenedFromTheGiftTabShowsTheGiftsFound() throws Exception {
        backend.write("58041.json", "{\"total\":2,\"gifts\":[{\"gid\":11,\"name\":\"王者新手礼包\",\"gname\":\"王者荣耀\"},"
                + "{\"gid\":12,\"name\":\"王者至尊礼包\",\"gname\":\"王者荣耀\"}]}");
        // Started with 2 instead of 0, the pager must end on item 1, the gift page, after the
        // search without any swipe.
        GlobalSearchActivity search = Robolectric.buildActivity(GlobalSearchActivity.class,
                Screen.intentFrom(c -> GlobalSearchActivity.start(c, 2))).setup().get();

        searchFor(search, "王者");
        final ViewPager pager = search.findViewById(R.id.pager);
        StandInServer.waitFor(() -> pager.getChildCount() > 1 && rows(pager.getChildAt(1)) == 2);
        assertEquals(1, pager.getCurrentItem());
        List<TextView> texts = findAll(pager.getChildAt(1), TextView.class, new ArrayList<TextView>());
        assertTrue(texts.stream().anyMatch(t -> "王者至尊礼包".equals(t.getText().toString())));
    }
}
