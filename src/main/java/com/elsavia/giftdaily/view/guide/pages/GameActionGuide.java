/*
 * Provides one guide overlay: createView inflates the shared simple guide layout showing the game
 * action image, and the getters report a fixed anchor of 4, a fixed height of 48 and X/Y offsets.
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
 * 游戏攻略 新手指引
 */
public class GameActionGuide implements GuideComponent {
    private boolean wideScreen = true;
    private int offset;

    public GameActionGuide(int offset) {
        this.offset = offset;
    }

    @Override
    public int getAnchor() {
        return 4;
    }

    @Override
    public View createView(Activity context) {
        // Stored so getOffsetX can read it later, so createView must run first; until then
        // wideScreen stays at its initial true.
        wideScreen = context.getResources().getDisplayMetrics().widthPixels >= 1280;
        // The layout's root must be a LinearLayout or this cast throws; it is inflated with no
        // parent, so the caller attaches the returned view.
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.guide_view_for_simple_layout, null);
        ImageView imageView = (ImageView) layout.findViewById(R.id.iv_guide);
        imageView.setImageResource(R.drawable.guide_game_action);
        return layout;
    }


    @Override
    public int getOffsetX() {
        // For example, a 1080-pixel-wide display gives 3 and a 1280-pixel one gives 5.
        return wideScreen ? 5 : 3;
    }

    @Override
    public int getOffsetY() {
        // Negates the constructor value, so an offset of 20 yields -20.
        return -offset;
    }

    @Override
    public int getHeight() {
        return 48;
    }
}
