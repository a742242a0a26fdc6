/*
 * Robolectric tests pinning the behaviour of the lib helpers that screens rely on. DateUtils
 * round-trips its formats. formatNumber drops useless decimals. ActivityLauncher keeps extras by
 * their type. CommonNavigator sends enter, leave and select calls to the title views of a
 * three-page adapter. Title records only the last call it received, so each assertion reads the
 * effect of the most recent scroll.
 */
package cn.bd.aide.lib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Pair;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import cn.bd.aide.lib.view.magicIndicator.CommonNavigator;
import cn.bd.aide.lib.view.magicIndicator.abs.CommonNavigatorAdapter;
import cn.bd.aide.lib.view.magicIndicator.abs.IPagerIndicator;
import cn.bd.aide.lib.view.magicIndicator.abs.IPagerTitleView;

/** The rules of the lib helpers that the app's screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class LibUtilRulesTest {

    /** InstalledFragment stores a day, PersonalLayout a moment; both read back through parse. */
    @Test
    public void datesRoundTripThroughParse() throws Exception {
        String moment = DateUtils.now();
        // Parsing now() and formatting it again gives the same text, so parse must accept the full
        // date-time form.
        assertEquals(moment, DateUtils.formatDateTime(DateUtils.parse(moment).getTime()));
        String day = DateUtils.format(System.currentTimeMillis());
        // A day-only string parses to midnight, read back as 00:00.
        assertEquals("00:00", new SimpleDateFormat("HH:mm", Locale.CHINA).format(DateUtils.parse(day)));
        assertEquals(day, DateUtils.getToday());
        assertTrue(DateUtils.isToday(DateUtils.getToday()));
        // An old date is not today, and unparseable text gives false rather than an exception.
        assertFalse(DateUtils.isToday("2000-01-01"));
        assertFalse(DateUtils.isToday("not a date"));
    }

    /** Credit prices (doubles) show without needless decimals. */
    @Test
    public void formatNumberDropsNeedlessDecimals() {
        assertEquals("100", StringUtils.formatNumber(100.0));
        // 12.5 * 3 is 37.5, which keeps its single decimal.
        assertEquals("37.5", StringUtils.formatNumber(12.5 * 3));
        // 2/3 is cut to two decimals, giving 0.67.
        assertEquals("0.67", StringUtils.formatNumber(2.0 / 3));
        // The int is widened to a double and printed without grouping separators.
        assertEquals("1234567", StringUtils.formatNumber(1234567));
    }

    /** Strings stay strings; other values are read back whole (GiftMaterialFillActivity casts to Long). */
    @Test
    public void launcherPutsExtrasByType() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A Long passed as an Object is stored as a serializable, so it comes back as 7L; the
        // String "2" is stored as text.
        ActivityLauncher.startForResult(activity, Activity.class, 100,
                new Pair<String, Object>("fid", 7L), new Pair<String, Object>("mode", "2"));
        // The intent comes from the startForResult call with request code 100.
        Intent intent = Shadows.shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(7L, intent.getSerializableExtra("fid"));
        assertEquals("2", intent.getStringExtra("mode"));
    }

    /** A scroll from page 0 towards 1 takes the selection off title 0 onto title 1, and back. */
    @Test
    public void navigatorMovesSelectionBetweenTitles() {
        Context context = RuntimeEnvironment.getApplication();
        final List<Title> titles = new ArrayList<>();
        CommonNavigator navigator = new CommonNavigator(context);
        // Three titles and no indicator; titles collects each view as the navigator asks for it,
        // in index order.
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public IPagerTitleView getTitleView(Context c, int index) {
                Title title = new Title(c);
                titles.add(title);
                return title;
            }

            @Override
            public IPagerIndicator getIndicator(Context c) {
                return null;
            }
        });
        // Setting the adapter already leaves title 0 fully lit and title 1 unlit, before any
        // scroll.
        assertEquals(1f, titles.get(0).lit, 0f);
        assertEquals(0f, titles.get(1).lit, 0f);

        navigator.onPageScrolled(0, 0.25f, 0);
        // After offset 0.5, title 0 has been left halfway (lit 1 - 0.5 = 0.5) and title 1 entered
        // going left to right.
        navigator.onPageScrolled(0, 0.5f, 0);
        assertEquals("leave", titles.get(0).last);
        assertEquals(0.5f, titles.get(0).lit, 0f);
        assertEquals("enter", titles.get(1).last);
        assertTrue(titles.get(1).leftToRight);

        // Going back from 0.5 to 0.25 enters title 0 again, lit 0.75, with the direction now
        // reported as false.
        navigator.onPageScrolled(0, 0.25f, 0);
        assertEquals("enter", titles.get(0).last);
        assertEquals(0.75f, titles.get(0).lit, 0f);
        assertFalse(titles.get(0).leftToRight);

        // Selecting page 2 lights title 2 fully and selects it, while title 0 drops to 0.
        navigator.onPageSelected(2);
        assertEquals(1f, titles.get(2).lit, 0f);
        assertEquals(0f, titles.get(0).lit, 0f);
        assertTrue(titles.get(2).selected);
    }

    /**
     * lit is the enter percent, or 1 minus the leave percent, so the value reads the same
     * whichever call came last.
     */
    private static class Title extends View implements IPagerTitleView {
        float lit;
        String last;
        boolean leftToRight;
        boolean selected;

        Title(Context context) {
            super(context);
        }

        @Override
        public void onSelected(int index, int totalCount) {
            selected = true;
        }

        @Override
        public void onDeselected(int index, int totalCount) {
            selected = false;
        }

        @Override
        public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
            lit = 1f - leavePercent;
            last = "leave";
            this.leftToRight = leftToRight;
        }

        @Override
        public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
            lit = enterPercent;
            last = "enter";
            this.leftToRight = leftToRight;
        }
    }
}
