/*
 * Video block for a topic: either a static thumbnail or a playable SampleCoverVideo, with a
 * GameDownInfoView for the related game underneath. bindData always passes the topic to the
 * download card. When relationInfo and its videoInfo both exist, it picks the thumbnail or the
 * player from relationInfo.video_play_status. The player is configured and initialised during
 * binding, and playback starts either there, when autoPlay is set, or later through play.
 */
package com.elsavia.giftdaily.home.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import cn.bd.aide.lib.view.imageview.SmartImageView;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.game.GameDetailActivity;
import com.elsavia.giftdaily.home.response.HomeTopicRespinse;

public class GameVideoLayout extends FrameLayout {

    SmartImageView thumbImage;
    SampleCoverVideo videoPlayer;
    GameDownInfoView downInfoView;

    public GameVideoLayout(Context context) {
        super(context);
        initView();
    }

    public GameVideoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public GameVideoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_item_game_video_layout, this);
        thumbImage = (SmartImageView) findViewById(R.id.video_thumb_image);
        videoPlayer = (SampleCoverVideo) findViewById(R.id.video_item_player);
        downInfoView = (GameDownInfoView) findViewById(R.id.game_down);
    }

    public void play() {
        videoPlayer.startPlayOnWifi();
    }

    public void bindData(final HomeTopicRespinse topic, boolean autoPlay) {
        try {
            // Both views are hidden first. If relationInfo or videoInfo is null, neither is shown
            // and only the download card is updated.
            thumbImage.setVisibility(GONE);
            videoPlayer.setVisibility(GONE);
            downInfoView.setData(topic);
            if (topic.relationInfo != null && topic.relationInfo.videoInfo != null) {
                // Status 0 shows a static thumbnail instead of the player
                if (topic.relationInfo.video_play_status == 0) {
                    thumbImage.setVisibility(VISIBLE);
                    // A topic-level cover takes precedence over the video's own cover, both for
                    // the thumbnail here and for the player below.
                    if (TextUtils.isEmpty(topic.cover)) {
                        thumbImage.displayImage(topic.relationInfo.videoInfo.cover, R.drawable.ico_loading);
                    } else {
                        thumbImage.displayImage(topic.cover, R.drawable.ico_loading);
                    }
                    thumbImage.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (topic.relationInfo != null) {
                                GameDetailActivity.start(getContext(), topic.relationInfo.gameId);
                            }
                        }
                    });
                } else {
                    videoPlayer.setVisibility(VISIBLE);
                    // On every bind the player gets the game and video ids and the screen value
                    // before initPlayer, and the cover URL after it.
                    videoPlayer.setVideoInfo(topic.relationInfo.gameId, topic.relationInfo.videoInfo.videoId);
                    videoPlayer.setVideoScreen(topic.relationInfo.videoInfo.screen);
                    videoPlayer.initPlayer();
                    if (TextUtils.isEmpty(topic.cover)) {
                        videoPlayer.setCoverUrl(topic.relationInfo.videoInfo.cover);
                    } else {
                        videoPlayer.setCoverUrl(topic.cover);
                    }
                    if (autoPlay) {
                        play();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void pause() {
        // Pausing releases the download card through its controller; the video player itself is
        // not called here.
        downInfoView.release();
    }

    public void setPlayTag(String tag) {
        videoPlayer.setPlayTag(tag);
    }
}
