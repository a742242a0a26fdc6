/*
 * Every share call goes through open, which sets the adapter's mode and data and then shows the
 * popup at the bottom of the activity's decor view. The adapter is made once in the constructor
 * with a click listener that dismisses the popup, and the cancel button dismisses it too. The mode
 * given to the constructor is used only by show; share and shareWithImage pass their own.
 */
package com.elsavia.giftdaily.common.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.elsavia.giftdaily.R;

/**
 * A popup at the bottom of the screen listing the share targets (SharePopupAdapter); tapping one
 * shares through ShareHelper and closes the popup. share sends a webpage, shareWithImage an image,
 * show sends in the mode given to the constructor (1 webpage, the default; 0 image).
 */
public class SharePopupWindow extends PopupWindow {
    /**
     * Share modes handed to SharePopupAdapter.setMode.
     */
    private static final int MODE_IMAGE = 0;
    private static final int MODE_WEBPAGE = 1;

    private final Context context;
    private final int mode;
    private final SharePopupAdapter adapter;

    public SharePopupWindow(Context context) {
        this(context, MODE_WEBPAGE);
    }

    public SharePopupWindow(Context context, int mode) {
        // The last argument makes the popup focusable, so it takes key events such as back while
        // it is shown.
        super(LayoutInflater.from(context).inflate(R.layout.popup_share_layout, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.context = context;
        this.mode = mode;
        adapter = new SharePopupAdapter(context, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        View content = getContentView();
        ((ListView) content.findViewById(R.id.share_list)).setAdapter(adapter);
        content.findViewById(R.id.share_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // A transparent background (colour 0) together with setOutsideTouchable lets a touch
        // outside the popup dismiss it.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
    }

    public void share(String title, String url) {
        share(title, url, null);
    }

    public void share(String title, String url, String description) {
        open(MODE_WEBPAGE, title, url, description);
    }

    public void shareWithImage(String title, String imageUrl, String description) {
        open(MODE_IMAGE, title, imageUrl, description);
    }

    public void show(String title, String url) {
        show(title, url, null);
    }

    public void show(String title, String url, String description) {
        open(mode, title, url, description);
    }

    private void open(int shareMode, String title, String url, String description) {
        // The adapter gets the new mode and data before the activity check, so they are set even
        // when the popup is not shown.
        adapter.setMode(shareMode);
        adapter.setShareData(title, url, description);
        // The popup needs an activity's window to sit on.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        // Anchored on the decor view with bottom gravity and no offset, so it sits at the bottom
        // edge at the full width set in the constructor.
        showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }
}
