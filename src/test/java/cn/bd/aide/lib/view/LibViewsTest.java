/*
 * Robolectric tests for two library views built from its resources. RatioImageView takes its
 * height from the width times the ratio attribute. DragListview gets header and footer views once
 * an adapter is set; clicking the footer reports a load-more to the listener, and showNoMoreData
 * shows the footer hint with its string.
 */
package cn.bd.aide.lib.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import cn.bd.aide.lib.R;
import cn.bd.aide.lib.view.imageview.RatioImageView;
import cn.bd.aide.lib.view.listview.DragListview;
import cn.bd.aide.lib.view.listview.ListViewListener;

/** The library's views read their layouts, strings and styleables through the generated R. */
@RunWith(RobolectricTestRunner.class)
public class LibViewsTest {

    @Test
    public void ratioFromXmlAttributeSetsHeight() {
        Application app = RuntimeEnvironment.getApplication();
        RatioImageView view = new RatioImageView(app,
                Robolectric.buildAttributeSet().addAttribute(R.attr.ratio, "0.5").build());
        // Width is exactly 400 and height is unspecified, so the height comes only from the ratio:
        // 400 * 0.5 = 200.
        view.measure(MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        assertEquals(200, view.getMeasuredHeight());
    }

    @Test
    public void dragListFooterLoadsMoreAndShowsNoMore() {
        Application app = RuntimeEnvironment.getApplication();
        DragListview list = new DragListview(app);
        final List<String> calls = new ArrayList<>();
        list.setListViewListener(new ListViewListener() {
            @Override
            public void onRefresh() {
                calls.add("refresh");
            }

            @Override
            public void onLoadMore() {
                calls.add("more");
            }
        });
        // A one-item adapter is set first; the header is checked right after.
        list.setAdapter(new ArrayAdapter<>(app, android.R.layout.simple_list_item_1, new String[]{"a"}));
        assertTrue(list.findViewById(R.id.listview_header_content) instanceof RelativeLayout);

        View footerContent = list.findViewById(R.id.listview_footer_content);
        ((View) footerContent.getParent().getParent()).performClick();
        assertEquals("[more]", calls.toString());

        list.showNoMoreData();
        TextView hint = list.findViewById(R.id.listview_footer_hint_textview);
        assertEquals(View.VISIBLE, hint.getVisibility());
        // The hint shows the library's own no-more string.
        assertEquals(app.getString(R.string.listview_footer_no_more), hint.getText().toString());
    }
}
