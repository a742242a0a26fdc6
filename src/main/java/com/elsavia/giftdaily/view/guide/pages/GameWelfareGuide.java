/*
 * Provides the game welfare guide overlay: createView shows the game welfare image in the shared
 * simple layout, and the getters report anchor 2, height 48, a width-dependent X offset and the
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
 * 游戏福利 新手指引
 */
public class GameWelfareGuide implements GuideComponent {
    private boolean wideScreen = true;
    private int offset;

    public GameWelfareGuide(int offset) {
        this.offset = offset;
    }

    @Override
    public int getAnchor() {
        return 2;
    }

    @Override
    public View createView(Activity context) {
        // Must run before getOffsetX for the real screen width to apply; until then wideScreen is
        // true and X reads -10.
        wideScreen = context.getResources().getDisplayMetrics().widthPixels >= 1280;
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.guide_view_for_simple_layout, null);
        ImageView imageView = (ImageView) layout.findViewById(R.id.iv_guide);
        imageView.setImageResource(R.drawable.guide_game_welfare);
        return layout;
    }


    @Override
    public int getOffsetX() {
        // A display 1280 or more pixels wide gives -10; for example, a 720-pixel one gives 0.
        return wideScreen ? -10 : 0;
    }

    @Override
    public int getOffsetY() {
        // Returns the constructor offset unchanged and unsigned, whatever the width.
        return wideScreen ? offset : offset;
    }

    @Override
    public int getHeight() {
        return 48;
    }
}
