/*
 * Robolectric tests for three custom widgets: a looping banner pager, a guide overlay drawn over a
 * target view, and the image selector activity. Each test builds a bare Activity and lays views
 * out at a fixed 480 by 800 pixels through layout() or the same measure specs. It then drives the
 * widget through its pager index, touch events or clicks, and checks what listeners, the decor
 * view or the activity result record. The image test registers FakeMediaProvider under
 * MediaStore's authority before the selector starts, so the selector's grid is filled from that
 * provider's three fixed rows.
 */
package com.elsavia.giftdaily.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.view.convenientbanner.ConvenientBanner;
import com.elsavia.giftdaily.view.convenientbanner.holder.BannerHolderCreator;
import com.elsavia.giftdaily.view.convenientbanner.holder.Holder;
import com.elsavia.giftdaily.view.convenientbanner.listener.OnBannerItemClickListener;
import com.elsavia.giftdaily.view.guide.GuideBuilder;
import com.elsavia.giftdaily.view.guide.GuideOverlay;
import com.elsavia.giftdaily.view.guide.pages.SearchGuide;
import com.elsavia.giftdaily.view.imageselector.view.ImageSelectorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    /**
     * Shows each banner item as a plain TextView. updateView depends on createView having run
     * first on the same holder, because text is only assigned there; otherwise it throws a
     * NullPointerException.
     */
    private static class TextHolder implements Holder<String> {
        private TextView text;

        @Override
        public View createView(Context context) {
            text = new TextView(context);
            return text;
        }

        @Override
        public void updateView(Context context, int position, String data) {
            text.setText(data);
        }
    }

    /**
     * Measures the view exactly and lays it out at 480 by 800, so child positions and the pager's
     * pages are settled before the test reads them. It is called again after each page change so
     * the pager's children match the new item.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    @Test
    public void bannerPagesThroughItsListAndReportsTheClickedItem() {
        // setup() takes the activity through create, start and resume, so content can be set on
        // it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConvenientBanner<String> banner = new ConvenientBanner<String>(activity, null);
        activity.setContentView(banner);
        // Collects the positions the banner reports on click; the final assertion expects exactly
        // one entry.
        final List<Integer> clicked = new ArrayList<Integer>();
        // setPages returns the banner itself, which lets the click listener be set in the same
        // chain.
        banner.setPages(new BannerHolderCreator<TextHolder>() {
            @Override
            public TextHolder createHolder() {
                return new TextHolder();
            }
        }, Arrays.asList("a", "b", "c")).setOnItemClickListener(new OnBannerItemClickListener() {
            @Override
            public void onItemClick(int position) {
                clicked.add(position);
            }
        });
        layout(banner);
        // Before any paging the banner reports list index 0, the item "a".
        assertEquals(0, banner.getCurrentItem());

        // Looping: paging on from the last item comes back to the first.
        banner.getViewPager().setCurrentItem(banner.getViewPager().getCurrentItem() + 1, false);
        layout(banner);
        // One raw pager step forward gives list index 1, the item "b".
        assertEquals(1, banner.getCurrentItem());
        // From index 1, two more steps go past the last item (index 2 of three), so the banner
        // wraps: 1 + 2 = 3 comes back to 0.
        banner.getViewPager().setCurrentItem(banner.getViewPager().getCurrentItem() + 2, false);
        layout(banner);
        assertEquals(0, banner.getCurrentItem());

        // From index 0, two steps land on index 2, the item "c". The loop below then finds which
        // child page is on screen.
        banner.getViewPager().setCurrentItem(banner.getViewPager().getCurrentItem() + 2, false);
        layout(banner);
        TextView shown = null;
        // The pager keeps neighbouring pages as children too, so the shown page is the one whose
        // left edge, after subtracting the pager's scroll, sits at 0.
        for (int i = 0; i < banner.getViewPager().getChildCount(); i++) {
            // The cast holds because every page comes from TextHolder.createView.
            TextView page = (TextView) banner.getViewPager().getChildAt(i);
            if (page.getLeft() - banner.getViewPager().getScrollX() == 0) {
                shown = page;
            }
        }
        assertEquals("c", shown.getText().toString());
        shown.performClick();
        // The listener receives the list index of "c", 2, not the pager's raw index.
        assertEquals(Arrays.asList(2), clicked);
    }

    @Test
    public void guideOverlayShowsItsPageUnderTheTargetAndDismissesOnTouch() {
        // visible() attaches the window, which the decor lookup and getLocationOnScreen below rely
        // on.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        FrameLayout root = new FrameLayout(activity);
        Button target = new Button(activity);
        root.addView(target, new FrameLayout.LayoutParams(200, 100));
        activity.setContentView(root);
        // Runs anything posted on the main looper so the target is laid out before the overlay is
        // built against it.
        shadowOf(Looper.getMainLooper()).idle();

        final List<String> events = new ArrayList<String>();
        GuideOverlay overlay = new GuideBuilder().setTargetView(target).setTag("test_guide").setDelay(0)
                .setCancelable(true).setOutsideTouchable(false)
                .setListener(new GuideBuilder.GuideListener() {
                    @Override
                    public void onShow() {
                        events.add("show");
                    }

                    @Override
                    public void onDismiss() {
                        events.add("dismiss");
                    }
                }).addPage(new SearchGuide(3)).build();
        // This call on the built overlay replaces the builder's setCancelable(true). The touch
        // further down still dismisses the overlay.
        overlay.setCancelable(false);
        overlay.show(activity);
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The mask is read as the decor view's last child, which holds only if show appended it on
        // top of the existing content.
        View mask = decor.getChildAt(decor.getChildCount() - 1);
        // Lays out the decor after show so the mask and its guide page get real positions.
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);

        assertTrue(overlay.isShowing());
        // show fired onShow exactly once and has not fired onDismiss.
        assertEquals(Arrays.asList("show"), events);
        // The mask's first child is the SearchGuide page, which carries the iv_guide image.
        View page = ((ViewGroup) mask).getChildAt(0);
        assertNotNull(page.findViewById(R.id.iv_guide));
        // The search guide sits below the target (anchor 4), moved up by its offset of 3 dp.
        int[] targetLoc = new int[2];
        int[] pageLoc = new int[2];
        target.getLocationOnScreen(targetLoc);
        page.getLocationOnScreen(pageLoc);
        float density = activity.getResources().getDisplayMetrics().density;
        // The target is 100 px tall from its layout params. For example, with density 1.5 the 3 dp
        // offset is truncated from 4.5 to 4 px, so the page top is the target's top + 100 - 4.
        assertEquals(targetLoc[1] + target.getHeight() - (int) (3 * density), pageLoc[1]);

        long now = SystemClock.uptimeMillis();
        // Both events use the same down time and event time, at (400, 700), well outside the 200
        // by 100 target at the top left.
        mask.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 400, 700, 0));
        mask.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 400, 700, 0));
        assertFalse(overlay.isShowing());
        // indexOfChild gives -1, so dismissing took the mask off the decor view.
        assertEquals(-1, decor.indexOfChild(mask));
        // The listener saw show, then dismiss, each exactly once.
        assertEquals(Arrays.asList("show", "dismiss"), events);
    }

    /** The device's images, as MediaStore's provider gives them. */
    public static class FakeMediaProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Every query gets the same cursor, whatever its uri, projection, selection or sort
            // order. The cursor has only the DATA column with three paths, in this order. A caller
            // reading any other column would not find it.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{"/sdcard/DCIM/a.jpg"});
            cursor.addRow(new Object[]{"/sdcard/DCIM/b.jpg"});
            cursor.addRow(new Object[]{"/sdcard/Pictures/c.jpg"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every uri reports the same type.
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes change nothing. insert gives null, and delete and update report 0 rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void imageSelectorReturnsThePickedImagesToRequest66() {
        // Must run before the selector is created so the selector's media lookup reaches this
        // provider rather than an empty one.
        Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // start does not create the selector itself. It asks the caller to start it for a result,
        // and the shadow records that request.
        ImageSelectorActivity.start(caller, 5, 1, false, true, false);
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(66, started.requestCode);

        ActivityController<ImageSelectorActivity> controller =
                Robolectric.buildActivity(ImageSelectorActivity.class, started.intent).setup().visible();
        ImageSelectorActivity selector = controller.get();
        RecyclerView grid = (RecyclerView) selector.findViewById(R.id.image_grid);
        // Laying out the decor makes the RecyclerView bind its view holders. Without this,
        // findViewHolderForAdapterPosition below would return null.
        layout(selector.getWindow().getDecorView());
        // Three items, one for each row of FakeMediaProvider.
        assertEquals(3, grid.getAdapter().getItemCount());

        // Picks the first and the third image with their check marks, then Done.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.check).performClick();
        grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.check).performClick();
        selector.findViewById(R.id.done_button).performClick();

        // Done sets RESULT_OK and finishes the selector.
        assertTrue(selector.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(selector).getResultCode());
        Intent result = shadowOf(selector).getResultIntent();
        // The outputList extra holds the paths at grid positions 0 and 2, in the order they were
        // picked.
        assertEquals(Arrays.asList("/sdcard/DCIM/a.jpg", "/sdcard/Pictures/c.jpg"),
                result.getStringArrayListExtra("outputList"));
    }
}
