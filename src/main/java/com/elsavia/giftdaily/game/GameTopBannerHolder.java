package com.elsavia.giftdaily.game;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import cn.bd.aide.lib.view.imageview.SmartImageView;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.game.response.GameCarouselResponse;
import com.elsavia.giftdaily.utils.ImageUrlUtils;
import com.elsavia.giftdaily.view.convenientbanner.holder.Holder;

/**
 * Holds the views of one carousel page. createView must run before updateView, because updateView uses
 * the fields that createView sets.
 */
public class GameTopBannerHolder implements Holder<GameCarouselResponse> {

    private SmartImageView image;
    private View playButton;

    @Override
    public View createView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_game_top_banner_layout, null);
        image = (SmartImageView) view.findViewById(R.id.image);
        playButton = view.findViewById(R.id.play);
        return view;
    }

    @Override
    public void updateView(Context context, int position, GameCarouselResponse data) {
        image.setImageUrl(ImageUrlUtils.getCompressedImageUrl(data.thumb));
        // the play icon is shown only for carousel type 11
        if(data.carousel_type == 11)
        {
            playButton.setVisibility(View.VISIBLE);
    	}
        else
        {
            // Holders are reused across pages, so a play icon shown for an earlier page has to be
            // hidden again here.
            playButton.setVisibility(View.GONE);
        }
    }
}
