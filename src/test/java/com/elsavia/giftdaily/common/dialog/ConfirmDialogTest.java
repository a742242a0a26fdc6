/*
 * Checks ConfirmDialog in a plain Robolectric activity: a dialog built with a title and a message
 * is already showing with both texts in its views. A click on its ok button runs the listener
 * given to setOkListener, which here records the call and closes the dialog itself.
 */
package com.elsavia.giftdaily.common.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.elsavia.giftdaily.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfirmDialogTest {

    /** As UpdateManager asks to install a downloaded update: the ok listener runs and closes the dialog. */
    @Test
    public void confirmRunsTheCallbackAndDismisses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array, because the anonymous listener can only capture effectively final
        // locals; the element is the flag it flips.
        final boolean[] confirmed = {false};
        final ConfirmDialog dialog = new ConfirmDialog(activity, "请确认", "新版本已下载完成，是否安装？");
        dialog.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmed[0] = true;
                dialog.dismiss();
            }
        });
        // No show() call is made anywhere, so construction alone has to put the dialog on screen
        // for this to pass.
        assertTrue(dialog.isShowing());
        assertEquals("请确认", ((TextView) dialog.findViewById(R.id.title_dialog)).getText().toString());
        assertEquals("新版本已下载完成，是否安装？", ((TextView) dialog.findViewById(R.id.content)).getText().toString());

        dialog.findViewById(R.id.ok).performClick();

        // Both checks are needed: the flag proves the listener ran, and isShowing proves its
        // dismiss took effect.
        assertTrue(confirmed[0]);
        assertFalse(dialog.isShowing());
    }
}
