/*
 * Provides the global search guide overlay, choosing its view by the app channel: two specific
 * channel values get a dedicated search layout, and every other channel gets the shared simple
 * layout showing the search image. The getters report anchor 4, height 48, an X offset of -10 and
 * the negated constructor offset as the Y offset.
 */
package com.elsavia.giftdaily.view.guide.pages;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.bd.aide.lib.util.ChannelUtils;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.view.guide.GuideComponent;

/**
 * 全局搜索功能 新手指引
 */
public class SearchGuide implements GuideComponent {
    private boolean wideScreen = true;
    private int offset;

    public SearchGuide(int offset) {
        this.offset = offset;
    }

    @Override
    public int getAnchor() {
        return 4;
    }

    @Override
    public View createView(Activity context) {
        // Kept so getOffsetX can depend on it; this call has to precede the offset getters.
        wideScreen = context.getResources().getDisplayMetrics().widthPixels >= 1280;
        LinearLayout layout = null;

        // Compared by exact, case-sensitive string equality, so only these two values take the
        // dedicated layout branch.
        String channel = ChannelUtils.getChannel(context);
        if (channel.equals("18183YXXK") || channel.equals("18183YXJK")) {
            // This layout is used as inflated, with no drawable assigned in code.
            layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.guide_view_for_ku_search_layout, null);
        } else {
            layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.guide_view_for_simple_layout, null);
            ImageView imageView = (ImageView) layout.findViewById(R.id.iv_guide);
            imageView.setImageResource(R.drawable.guide_search);
        }

        return layout;
    }


    @Override
    public int getOffsetX() {
        // Both branches give -10, so the X offset does not depend on screen width.
        if(wideScreen) return -10;
        return -10;
    }

    @Override
    public int getOffsetY() {
        // An offset of 8 yields -8.
        return -offset;
    }

    @Override
    public int getHeight() {
        return 48;
    }
}
