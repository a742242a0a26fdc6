/*
 * Three tests seed request 4016 with bodies built by page() and watch the notice list as it pages.
 * The first loads a full page, then a short second one that ends in the no-more footer. The second
 * fails a load-more and retries it. The third shows the empty state and the error state of the
 * LoadingView. Rows are always counted without header and footer views, and each wait polls until
 * the list or the animator reaches the expected state.
 */
package com.elsavia.giftdaily.abs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewAnimator;

import cn.bd.aide.lib.view.listview.DragListview;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.Screen;
import com.elsavia.giftdaily.StandInServer;
import com.elsavia.giftdaily.personal.NoticeActivity;
import com.elsavia.giftdaily.view.LoadingView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * A list screen (the notice list: NoticeAdapter over NoticeAction 4016, ten a page) paging through
 * DragListviewController against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DragListviewControllerTest {

    @Rule
    public StandInServer backend = new StandInServer();

    /**
     * Builds a body with count entries numbered from `from`, each id and title carrying the same
     * number, plus a pagination block with a fixed page size of 10. For example, page(2, 11, 5,
     * 15) gives ids 11 to 15 with totalCount 15, so after both pages the 15 loaded rows equal the
     * total.
     */
    private static String page(int page, int from, int count, int total) {
        StringBuilder list = new StringBuilder();
        for (int i = from; i < from + count; i++) {
            // A comma goes before every entry but the first, so a count of 0 yields an empty list.
            list.append(list.length() > 0 ? "," : "")
                    .append("{\"id\":").append(i).append(",\"title\":\"公告").append(i).append("\"}");
        }
        return "{\"list\":[" + list + "],\"pagination\":{\"page\":" + page + ",\"pageSize\":10,\"totalCount\":" + total + "}}";
    }

    private static NoticeActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoticeActivity.class)
                .putExtra("TITLE_KEY", "公告");
        // setup() takes the activity through create, start and resume, so the first page is
        // requested as soon as this returns.
        return Robolectric.buildActivity(NoticeActivity.class, intent).setup().get();
    }

    private static int rows(DragListview list) {
        // The adapter count includes header and footer views, so both are subtracted to leave only
        // data rows.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void refreshThenLoadMoreUntilTheLastPage() throws Exception {
        backend.write("4016.json", page(1, 1, 10, 15));
        NoticeActivity activity = open();
        final DragListview list = Screen.find(activity.getWindow().getDecorView(), DragListview.class);
        StandInServer.waitFor(() -> rows(list) == 10);
        assertEquals(View.VISIBLE, list.getVisibility());

        // The second page is written before the footer click, because the load-more request reads
        // whatever body is current when it is sent.
        backend.write("4016.json", page(2, 11, 5, 15));
        // The click goes to the view two levels above the footer content, which is where the test
        // expects the load-more click to be handled.
        View footerContent = list.findViewById(R.id.listview_footer_content);
        ((View) footerContent.getParent().getParent()).performClick();
        StandInServer.waitFor(() -> rows(list) == 15);

        TextView hint = list.findViewById(R.id.listview_footer_hint_textview);
        // With 15 of 15 rows loaded, the footer must switch to the no-more text.
        assertEquals(activity.getString(R.string.listview_footer_no_more), hint.getText().toString());
    }

    @Test
    public void loadMoreAfterAFailedOneAsksForThatPageAgain() throws Exception {
        backend.write("4016.json", page(1, 1, 10, 25));
        NoticeActivity activity = open();
        final DragListview list = Screen.find(activity.getWindow().getDecorView(), DragListview.class);
        StandInServer.waitFor(() -> rows(list) == 10);
        View more = (View) list.findViewById(R.id.listview_footer_content).getParent().getParent();

        // An error body with a result code makes this load-more fail, and the test waits for its
        // error text to appear as a toast.
        backend.write("4016.json", "{\"result\":20005,\"error\":\"提交参数有误\"}");
        more.performClick();
        StandInServer.waitFor(() -> "提交参数有误".equals(ShadowToast.getTextOfLatestToast()));
        backend.write("4016.json", page(2, 11, 10, 25));
        more.performClick();
        StandInServer.waitFor(() -> rows(list) == 20);

        List<String> requests = backend.received();
        String last = requests.get(requests.size() - 1);
        // The last request must still ask for page 2, so a failed page is not counted as loaded;
        // the \b stops a later digit, as in page 20, from matching.
        assertTrue(last, last.matches("4016 .*\"page\":2\\b.*"));
    }

    @Test
    public void emptyPageAndErrorShowTheirScreens() throws Exception {
        backend.write("4016.json", page(1, 1, 0, 0));
        NoticeActivity empty = open();
        final ViewAnimator emptyStates = (ViewAnimator) Screen.find(empty.getWindow().getDecorView(), LoadingView.class)
                .findViewById(R.id.view_animator);
        // The displayed child index is compared with the enum ordinal, which assumes the
        // animator's children follow the LoadingState order.
        StandInServer.waitFor(() -> emptyStates.getDisplayedChild() == LoadingView.LoadingState.Empty.ordinal());

        backend.write("4016.json", "{\"result\":20005,\"error\":\"提交参数有误\"}");
        NoticeActivity failed = open();
        LoadingView loading = Screen.find(failed.getWindow().getDecorView(), LoadingView.class);
        final ViewAnimator errorStates = (ViewAnimator) loading.findViewById(R.id.view_animator);
        StandInServer.waitFor(() -> errorStates.getDisplayedChild() == LoadingView.LoadingState.Error.ordinal());
        TextView errorText = loading.findViewById(R.id.error_text);
        assertNotNull(errorText);
        // The error screen shows the server's error text as sent, not a generic message.
        assertEquals("提交参数有误", errorText.getText().toString());
    }
}
