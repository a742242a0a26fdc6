/*
 * Provides the "my" guide overlay: createView shows its image in the shared simple layout and
 * consumes taps on it, and the getters report anchor 4, a height of 16 (smaller than the 48 the
 * other guides use), an X offset of 0 and a Y offset of the negated constructor value minus 3.
 */
package com.elsavia.giftdaily.view.guide.pages;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.view.guide.GuideComponent;

/**
 * 我的 新手指引
 */
public class MyGuide implements GuideComponent {
    private boolean wideScreen = true;
    private int offset;

    public MyGuide(int offset) {
        this.offset = offset;
    }

    @Override
    public int getAnchor() {
        return 4;
    }

    @Override
    public View createView(Activity context) {
        // Records the width class for getOffsetX; it must be called before the offsets are read.
        wideScreen = context.getResources().getDisplayMetrics().widthPixels >= 1280;
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.guide_view_for_simple_layout, null);
        ImageView imageView = (ImageView) layout.findViewById(R.id.iv_guide);
        imageView.setImageResource(R.drawable.guide_my);
        // Registering a listener makes the layout clickable, which is what stops the tap here
        // although onClick does nothing.
        layout.setOnClickListener(new View.OnClickListener() { //拦截点击事件., 不往下传递
            @Override
            public void onClick(View v) {

            }
        });

        return layout;
    }


    @Override
    public int getOffsetX() {
        return wideScreen ? 0 : 0;
    }

    @Override
    public int getOffsetY() {
        // For example, an offset of 10 gives -13.
        return -offset - 3;
    }

    @Override
    public int getHeight() {
        return 16;
    }
}
