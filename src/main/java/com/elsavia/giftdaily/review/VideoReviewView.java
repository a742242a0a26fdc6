/*
 * Shows a review video whose stream is fetched only on first display. bind gives the player its
 * ids and cover image. The first resume asks the server for the video info and starts playback
 * only if the view is still shown when the reply arrives. isPrepared records that setup worked, so
 * later resumes call onVideoResume instead of fetching again, and pause clears isShown before
 * pausing the player.
 */
package com.elsavia.giftdaily.review;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.elsavia.giftdaily.ApiHelper;
import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.game.action.GameVideoAction;
import com.elsavia.giftdaily.game.response.VideoInfoBaseResponse;
import com.elsavia.giftdaily.home.view.SampleCoverVideo;
import com.elsavia.giftdaily.net.ResponseCallback;
import com.elsavia.giftdaily.net.ServerResponse;

public class VideoReviewView extends FrameLayout {

    private SampleCoverVideo videoPlayer;
    /**
     * Set by resume and cleared by pause. loadVideo's callback checks it so a reply arriving after
     * pause does not start playback.
     */
    private boolean isShown;
    private boolean isPrepared;

    public VideoReviewView(Context context, final ReviewContentResponse reviewContentResponse) {
        super(context);
        bind(reviewContentResponse);
    }

    private void bind(final ReviewContentResponse reviewContentResponse) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_review_video_layout, this, true);
        videoPlayer = (SampleCoverVideo) findViewById(R.id.video_player);
        videoPlayer.setVideoInfo(reviewContentResponse.game_id, reviewContentResponse.url);
        videoPlayer.setCoverUrl(reviewContentResponse.icon);
    }

    private void loadVideo() {
        // The video id and game id set in bind are passed here, and the reply's mp4_url is what
        // gets played.
        ApiHelper.request(getContext(), GameVideoAction.newInstance(videoPlayer.getVideoId(), videoPlayer.gameId), new ResponseCallback<VideoInfoBaseResponse>() {
            @Override
            public void onSuccess(VideoInfoBaseResponse resp, ServerResponse action) {
                // Any missing part of the reply, or a pause before it arrived, skips setup and
                // leaves isPrepared false, so the next resume requests the video again.
                if (resp != null
                        && resp.video_info != null
                        && !TextUtils.isEmpty(resp.video_info.mp4_url)
                        && isShown) {
                    try {
                        videoPlayer.setUp(resp.video_info.mp4_url, false, "");
                        videoPlayer.startPlayLogic();
                        isPrepared = true;
                    } catch (NoClassDefFoundError error) {
                        error.printStackTrace();
                    }
                }
            }
        });
    }

    public void resume() {
        // Repeated resume calls while already shown are ignored, so only one request or resume
        // happens per show.
        if (!isShown) {
            isShown = true;
            if (isPrepared) {
                videoPlayer.onVideoResume();
            } else {
                loadVideo();
            }
        }
    }

    /**
     * The player is paused even when it was never prepared.
     */
    public void pause() {
        isShown = false;
        videoPlayer.onVideoPause();
    }
}
