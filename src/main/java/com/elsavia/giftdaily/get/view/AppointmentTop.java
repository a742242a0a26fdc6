/*
 * Header view for a game appointment entry. It inflates its own layout, puts a card built by
 * GameAppointmentController in front of the root's other children, and sizes the cover area to
 * half the screen width. setGameDetail always fills the cover image and intro text. It shows and
 * binds the card only when game_info exists, and in that case makes the whole view open that
 * game's detail page.
 */
package com.elsavia.giftdaily.get.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.bd.aide.lib.util.ScreenUtils;
import cn.bd.aide.lib.view.imageview.SmartImageView;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.game.GameDetailActivity;
import com.elsavia.giftdaily.get.card.GameAppointmentController;
import com.elsavia.giftdaily.home.response.GameRecommendResponse;

public class AppointmentTop extends FrameLayout {

    private View cardView;
    private GameAppointmentController cardFactory; // 预约开测卡片生成器
    private SmartImageView gameCover;  // 游戏封面
    private TextView gameDesc;  // 游戏描述

    public AppointmentTop(Context context) {
        super(context);
        initView();
    }

    public AppointmentTop(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AppointmentTop(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_game_appointment_top_layout, this, true);
        // The cast requires this view to be created with an Activity context; any other context
        // type throws ClassCastException here.
        cardFactory = new GameAppointmentController((Activity) getContext());
        cardView = cardFactory.inflate(getContext());
        ((ViewGroup) findViewById(R.id.root)).addView(cardView, 0);
        // The height is half the screen width, e.g. a 1080 px wide screen gives a 540 px cover
        // area.
        findViewById(R.id.game_cover_layout).getLayoutParams().height = (int) (ScreenUtils.getScreenWidth(getContext()) / 2f);
        gameCover = (SmartImageView) findViewById(R.id.game_cover);
        gameDesc = (TextView) findViewById(R.id.game_desc);
    }

    public void setGameDetail(final GameRecommendResponse response) {
        if (response.game_info == null) {
            cardView.setVisibility(View.GONE);
        } else {
            cardView.setVisibility(View.VISIBLE);
            cardFactory.bindAppointment(getContext(), response, cardView);
        }
        gameCover.displayImageWithListener(response.cover, R.drawable.ico_loading, R.drawable.ico_loading, null);
        gameDesc.setText(response.intro);
        // The listener is set only when game_info is present, so a later call without game_info
        // leaves any earlier listener attached.
        if (response.game_info != null) {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    GameDetailActivity.start(getContext(), response.game_info.gameid);
                }
            });
        }
    }
}
