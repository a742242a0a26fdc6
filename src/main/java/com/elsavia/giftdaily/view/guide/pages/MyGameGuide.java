/*
 * Provides the "my game" guide overlay: createView shows its image in the shared simple layout and
 * makes the whole layout swallow taps, and the getters report anchor 2, height 48, a
 * width-dependent X offset and the constructor offset plus 3 as the Y offset.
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
 * 我的游戏 新手指引
 */
public class MyGameGuide implements GuideComponent {
    private boolean wideScreen = true;
    private int offset;

    public MyGameGuide(int offset) {
        this.offset = offset;
    }

    @Override
    public int getAnchor() {
        return 2;
    }

    @Override
    public View createView(Activity context) {
        // Read later by getOffsetX, so this call must come first; before it, wideScreen defaults
        // to true.
        wideScreen = context.getResources().getDisplayMetrics().widthPixels >= 1280;
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.guide_view_for_simple_layout, null);
        ImageView imageView = (ImageView) layout.findViewById(R.id.iv_guide);
        imageView.setImageResource(R.drawable.guide_my_game);
        // Setting any click listener marks the layout clickable, so taps are consumed here even
        // though the handler body is empty.
        layout.setOnClickListener(new View.OnClickListener() { //拦截点击事件., 不往下传递
            @Override
            public void onClick(View v) {

            }
        });
        return layout;
    }


    @Override
    public int getOffsetX() {
        // A display at least 1280 pixels wide shifts by -25; narrower ones get 0.
        return wideScreen ? -25 : 0;
    }

    @Override
    public int getOffsetY() {
        // For example, an offset of 10 gives 13.
        return offset + 3;
    }

    @Override
    public int getHeight() {
        return 48;
    }
}
