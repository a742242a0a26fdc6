/*
 * Renders each banner page as a game video: createView inflates the page and keeps its
 * GameVideoLayout, and updateView binds data into that same view, so createView must run first on
 * each holder.
 */
package com.elsavia.giftdaily.home.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.home.response.HomeTopicRespinse;
import com.elsavia.giftdaily.view.convenientbanner.holder.Holder;

public class HistoryBannerHolder implements Holder<HomeTopicRespinse> {

    private GameVideoLayout videoLayout;

    @Override
    public View createView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_history_banner_layout, null);
        videoLayout = (GameVideoLayout) view.findViewById(R.id.game_video);

        return view;
    }

    @Override
    public void updateView(Context context, int position, HomeTopicRespinse data) {
        // The play tag joins a fixed prefix, the position and relationId, e.g.
        // HomeHistoryBannerView_2_77.
        videoLayout.setPlayTag(String.format("%s_%s_%s", "HomeHistoryBannerView", position, data.relationId));
        videoLayout.bindData(data, false);
    }
}
