/*
 * Provides the welfare search button guide overlay: createView shows its image in the shared
 * simple layout, and the getters report anchor 4, height 48, a fixed X offset of 0 and the negated
 * constructor offset as the Y offset.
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
 * 福利搜索按钮 新手指引
 */
public class WelfareSearchGuide implements GuideComponent {
    private boolean wideScreen = true;
    private int offset;

    public WelfareSearchGuide(int offset) {
        this.offset = offset;
    }

    @Override
    public int getAnchor() {
        return 4;
    }

    @Override
    public View createView(Activity context) {
        // wideScreen is computed here, though none of this class's getters read it.
        wideScreen = context.getResources().getDisplayMetrics().widthPixels >= 1280;
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.guide_view_for_simple_layout, null);
        ImageView imageView = (ImageView) layout.findViewById(R.id.iv_guide);
        imageView.setImageResource(R.drawable.guide_welfare_search);
        return layout;
    }


    @Override
    public int getOffsetX() {
        return 0;
    }

    @Override
    public int getOffsetY() {
        // An offset of 15 yields -15.
        return -offset;
    }

    @Override
    public int getHeight() {
        return 48;
    }
}
