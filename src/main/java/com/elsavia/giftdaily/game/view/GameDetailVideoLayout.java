/*
 * Hosts a SampleCoverVideo player inside a frame whose height the caller sets. playVideo sizes the
 * frame, hands the cover, screen value, game id and video id to the player, initialises it and
 * asks it to start on Wi‑Fi. With no video id, or if any of those steps throws, the layout becomes
 * INVISIBLE rather than GONE, so it still holds its space.
 */
package com.elsavia.giftdaily.game.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.game.response.GameVideoInfoResponse;
import com.elsavia.giftdaily.home.view.SampleCoverVideo;

public class GameDetailVideoLayout extends FrameLayout {

    SampleCoverVideo videoPlayer;
    View topVideoLayout;

    public GameDetailVideoLayout(Context context) {
        super(context);
        initView();
    }

    public GameDetailVideoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public GameDetailVideoLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_game_detail_video_layout, this);
        topVideoLayout = findViewById(R.id.fl_top_video);
        videoPlayer = (SampleCoverVideo) findViewById(R.id.video_player);
    }

    /**
     * @param videoHeight video's height
     * @param gameId gameId
     * @param videoInfo game video's info to play
     */
    public void playVideo(int videoHeight, long gameId, GameVideoInfoResponse videoInfo) {
        try{
            // A null videoInfo and an empty videoId are both treated as no video.
            if (videoInfo != null && !TextUtils.isEmpty(videoInfo.videoId)) {
                // Width fills the parent and height is the caller's pixel value, so the frame is
                // sized before the player is configured.
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, videoHeight);
                topVideoLayout.setLayoutParams(lp);
                // The player is given its tag, cover, screen and ids before initPlayer, and
                // startPlayOnWifi runs last.
                videoPlayer.setPlayTag("GameDetailVideoLayout");
                videoPlayer.setCoverUrl(videoInfo.cover);
                videoPlayer.setVideoScreen(videoInfo.screen);
                videoPlayer.setVideoInfo(gameId, videoInfo.videoId);
                videoPlayer.initPlayer();
                videoPlayer.startPlayOnWifi();
            } else {
                setVisibility(View.INVISIBLE);
            }
        }catch (Exception e){
            // Any exception from sizing or player setup is printed and hides the view instead of
            // propagating to the caller.
            setVisibility(View.INVISIBLE);
            e.printStackTrace();
        }

    }

}
