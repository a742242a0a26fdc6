/*
 * Watches every global layout of the activity's content view and, when the bottom of the visible
 * window changes, sets the content's height to that bottom while a keyboard is up, or back to
 * MATCH_PARENT when it closes. assist must run after setContentView, since it takes the first
 * child of android.R.id.content.
 */
package com.elsavia.giftdaily.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * With a translucent status bar, adjustResize no longer shrinks the window when the soft keyboard
 * opens. This resizes the content view to the visible height itself, so input fields stay above
 * the keyboard.
 */
public class KeyboardLayoutFixer {

    public static void assist(Activity activity) {
        // The instance is not stored; the layout listener it registers is what keeps it alive.
        new KeyboardLayoutFixer(activity);
    }

    private final View mChildOfContent;
    private final FrameLayout.LayoutParams mLayoutParams;
    /**
     * Starts at 0, so the first layout pass always applies a height.
     */
    private int mUsableHeightPrevious;

    private KeyboardLayoutFixer(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        resizeChildOfContent();
                    }
                });
        mLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
    }

    private void resizeChildOfContent() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        // The bottom rather than the height of the visible frame, so the area behind the
        // translucent status bar still counts.
        int usableHeight = r.bottom;
        if (usableHeight != mUsableHeightPrevious) {
            int fullHeight = mChildOfContent.getRootView().getHeight();
            int keyboardHeight = fullHeight - usableHeight;
            // More than a quarter of the root hidden counts as a keyboard: e.g. root 1920 and
            // bottom 1100 leave 820, more than 480, so the content gets 1100; a hidden strip of
            // 130 stays under 480 and restores MATCH_PARENT.
            if (keyboardHeight > fullHeight / 4) {
                // the keyboard is shown
                mLayoutParams.height = fullHeight - keyboardHeight;
            } else {
                mLayoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
            }
            mChildOfContent.requestLayout();
            mUsableHeightPrevious = usableHeight;
        }
    }
}
