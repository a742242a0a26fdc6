/*
 * Provides the welfare guide overlay: createView shows the welfare image in the shared simple
 * layout, and the getters report anchor 2, height 48, a width-dependent X offset and the
 * constructor offset plus 3 as the Y offset.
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
 * 福利 新手指引
 */
public class WelfareGuide implements GuideComponent {
    private boolean wideScreen = true;
    private int offset;

    public WelfareGuide(int offset) {
        this.offset = offset;
    }

    @Override
    public int getAnchor() {
        return 2;
    }

    @Override
    public View createView(Activity context) {
        // Sets wideScreen for getOffsetX, so createView must run first; otherwise the default true
        // gives -10.
        wideScreen = context.getResources().getDisplayMetrics().widthPixels >= 1280;
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.guide_view_for_simple_layout, null);
        ImageView imageView = (ImageView) layout.findViewById(R.id.iv_guide);
        imageView.setImageResource(R.drawable.guide_welfare);
        return layout;
    }


    @Override
    public int getOffsetX() {
        // The sign flips with width: a 1280-pixel display gives -10, a 1080-pixel one gives 10.
        return wideScreen ? -10 : 10;
    }

    @Override
    public int getOffsetY() {
        // For example, an offset of 5 gives 8.
        return offset + 3;
    }

    @Override
    public int getHeight() {
        return 48;
    }
}
