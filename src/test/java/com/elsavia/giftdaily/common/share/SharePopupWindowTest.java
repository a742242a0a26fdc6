/*
 * Opens SharePopupWindow for a title and a link on a phone with no WeChat installed. It builds the
 * first row of the share list from its adapter and collects the names of the visible, labelled
 * slots among the five. It then taps the copy slot and checks that the link reached the system
 * clipboard and that a success toast was shown.
 */
package com.elsavia.giftdaily.common.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elsavia.giftdaily.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SharePopupWindowTest {

    @Test
    public void listsTargetsAndCopiesTheLink() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SharePopupWindow popup = new SharePopupWindow(activity);
        popup.share("礼包", "http://gift.example/g/7");
        assertTrue(popup.isShowing());

        ListView list = popup.getContentView().findViewById(R.id.share_list);
        // Building position 0 with a null convertView inflates the first row, which holds the five
        // target slots.
        View row = list.getAdapter().getView(0, null, list);
        int[] slots = {R.id.popup_item_1, R.id.popup_item_2, R.id.popup_item_3, R.id.popup_item_4, R.id.popup_item_5};
        List<String> names = new ArrayList<>();
        View copy = null;
        for (int id : slots) {
            View slot = row.findViewById(id);
            String name = ((TextView) slot.findViewById(R.id.popup_title)).getText().toString();
            // Hidden or unlabelled slots are skipped, so only the targets actually offered are
            // counted and their order is kept.
            if (slot.getVisibility() != View.VISIBLE || name.isEmpty()) {
                continue;
            }
            names.add(name);
            // The copy slot is found by its localized label rather than by position, because the
            // slots shift when WeChat targets are left out.
            if (name.equals(activity.getString(R.string.share_copy))) {
                copy = slot;
            }
        }
        // no WeChat on this device
        assertEquals("[QQ, QQ空间, 复制链接]", names.toString());

        // If no slot carried the copy label, copy is still null and this call throws, which fails
        // the test.
        copy.performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard must hold the link exactly as it was passed to share().
        assertEquals("http://gift.example/g/7", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(activity.getString(R.string.popup_copy_success), ShadowToast.getTextOfLatestToast());
    }
}
