/*
 * Provides the game management guide overlay: createView inflates the shared simple guide layout
 * with the game management image, and the getters report anchor 4, height 48, an X offset of 0 and
 * a negated Y offset.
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
 * 游戏管理新手指引
 */
public class GameManageGuide implements GuideComponent {
    private boolean wideScreen = true;
    private int offset;

    public GameManageGuide(int offset) {
        this.offset = offset;
    }

    @Override
    public int getAnchor() {
        return 4;
    }

    @Override
    public View createView(Activity context) {
        // Sets wideScreen for the offset getters, so createView must be called before them; before
        // that call it stays true.
        wideScreen = context.getResources().getDisplayMetrics().widthPixels >= 1280;
        // The inflated root must be a LinearLayout or the cast throws; with no parent given, the
        // caller must attach the view itself.
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.guide_view_for_simple_layout, null);
        ImageView imageView = (ImageView) layout.findViewById(R.id.iv_guide);
        imageView.setImageResource(R.drawable.guide_game_manage);
        return layout;
    }


    @Override
    public int getOffsetX() {
        return wideScreen ? 0 : 0;
    }

    @Override
    public int getOffsetY() {
        // An offset of 12 passed to the constructor yields -12.
        return -offset;
    }

    @Override
    public int getHeight() {
        return 48;
    }
}
