/*
 * Extends the GSY standard player into an inline video that starts muted and gets its stream URL
 * only when needed. clickStartIcon, also reached from taps on the idle surface through onClick,
 * asks the server through GameVideoAction for an m3u8 URL and then starts it; startPlayOnWifi does
 * the same on its own when auto-play is on and Wi-Fi is connected. Mute state lives in the shared
 * GSYVideoManager singleton, and each player copies it into its icon through refreshViewState.
 * Entering fullscreen copies the game id, video id, screen mode and cover to the fullscreen player
 * and unmutes it; leaving fullscreen mutes again.
 */
package com.elsavia.giftdaily.home.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import cn.bd.aide.lib.view.imageview.SmartImageView;

import com.elsavia.giftdaily.ApiHelper;
import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.game.action.GameVideoAction;
import com.elsavia.giftdaily.game.response.VideoInfoBaseResponse;
import com.elsavia.giftdaily.net.ErrorCode;
import com.elsavia.giftdaily.net.ResponseCallback;
import com.elsavia.giftdaily.net.ServerResponse;
import com.elsavia.giftdaily.PrefsCache;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class SampleCoverVideo extends StandardGSYVideoPlayer {

    /**
     * These are bound in init; initPlayer reads needMuteImage, so init has to have run before the
     * constructors call initPlayer.
     */
    SmartImageView thumbImage;
    ImageView     needMuteImage;
    View          progressLayout;

    /**
     * Sent with videoId in every GameVideoAction request and copied to the fullscreen player.
     */
    public long gameId;

    /**
     * Mirrored into the view tag by setVideoInfo; getVideoId reads the tag first, so a String tag
     * set elsewhere replaces this value.
     */
    protected String videoId;
    /**
     * A value of 1 makes initPlayer unlock landscape and any other value locks it; it is copied to
     * the fullscreen player on entry.
     */
    protected int    videoScreen;

    /**
     * Kept so onEnterFullscreen can show the same cover on the fullscreen copy.
     */
    String                coverUrl;
    /**
     * Told about each layout_bottom visibility change from setViewShowState; while null, no one is
     * notified.
     */
    OnShowBottomListener  onShowBottomListener;

    public SampleCoverVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
        initPlayer();
    }

    public SampleCoverVideo(Context context) {
        super(context);
        initPlayer();
    }

    public SampleCoverVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPlayer();
    }

    /**
     * Swaps the spinner and the start button, so only one of them shows while a URL request is in
     * flight.
     */
    private void setLoadingProgressShow(boolean visible) {
        mLoadingProgressBar.setVisibility(visible ? VISIBLE : GONE);
        mStartButton.setVisibility(visible ? GONE : VISIBLE);
    }

    /**
     * Setup shared by all three constructors; it depends on the views bound in init.
     */
    public void initPlayer() {
        setEnlargeImageRes(R.drawable.ico_video_fullscreen);
        setShrinkImageRes(R.drawable.ico_video_smallscreen);
        setRotateViewAuto(false);
        setShowFullAnimation(false);
        // During construction videoScreen still holds its default 0, so the constructors always
        // lock landscape; calling initPlayer again after setVideoScreen(1) unlocks it.
        if (getVideoScreen() == 1)
            setLockLand(false);
        else
            setLockLand(true);
        setLooping(false);

        // An empty source is registered up front; the real stream URL is supplied only after a
        // server reply in fetchVideoInfo or startPlayOnWifi.
        setUp("", false, "");

        // Gesture controls stay off inline; onEnterFullscreen switches them on only for the
        // fullscreen copy.
        setIsTouchWiget(false);
        getTitleTextView().setVisibility(GONE);
        getBackButton().setVisibility(GONE);

        getFullscreenButton().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startWindowFullscreen(getContext(), false, true);
            }
        });

        // Each callback reads objects[1] as the player that raised the event; the try blocks catch
        // an array shorter than two or an unbound view and only print the stack trace.
        setStandardVideoAllCallBack(new SimpleVideoCallback() {
            //播放结束时间回调
            @Override
            public void onAutoComplete(String url, Object... objects) {
                try {
                    // Hides the finished player's bottom control bar once playback completes.
                    if (objects[1] instanceof SampleCoverVideo) {
                        ((SampleCoverVideo) objects[1]).mBottomContainer.setVisibility(GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            //全屏时间回调
            @Override
            public void onEnterFullscreen(String url, Object... objects) {
                super.onEnterFullscreen(url, objects);

                try {
                    // gameId, getVideoId(), getVideoScreen() and coverUrl here belong to the
                    // inline player that registered this callback, so the fullscreen copy takes on
                    // its identity; sound and gestures are enabled only on that copy.
                    if (objects[1] instanceof SampleCoverVideo) {
                        SampleCoverVideo videoPlayer = ((SampleCoverVideo) objects[1]);
                        videoPlayer.setVideoInfo(gameId, getVideoId());
                        videoPlayer.setVideoScreen(getVideoScreen());
                        videoPlayer.setCoverUrl(coverUrl);
                        GSYVideoManager.instance().setNeedMute(false);
                        videoPlayer.needMuteImage.setSelected(false);
                        videoPlayer.setIsTouchWiget(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                refreshViewState();
            }

            @Override
            public void onPrepared(String url, Object... objects) {
                super.onPrepared(url, objects);
                // Every newly prepared source starts muted in the shared manager, whatever the
                // state was before; setNeedMute also updates this icon.
                setNeedMute(true);
                refreshViewState();
            }

            //退出全屏回调
            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                super.onQuitFullscreen(url, objects);

                try {
                    if (objects[1] instanceof SampleCoverVideo) {
                        SampleCoverVideo videoPlayer = ((SampleCoverVideo) objects[1]);
                        // Leaving fullscreen mutes every player again through the shared manager
                        // and turns gestures back off.
                        GSYVideoManager.instance().setNeedMute(true);
                        videoPlayer.needMuteImage.setSelected(true);
                        videoPlayer.setIsTouchWiget(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                refreshViewState();
            }

        });
        refreshViewState();
    }

    public void setVideoInfo(long gameId, String videoId) {
        this.gameId = gameId;
        this.videoId = videoId;
        setTag(videoId);
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
        thumbImage.displayImage(coverUrl, R.drawable.ico_loading);
    }
    public void refreshViewState() {
        // Mute is global in GSYVideoManager, so the icon mirrors that shared flag instead of a
        // per-player field.
        needMuteImage.setSelected(GSYVideoManager.instance().isNeedMute());
    }

    /**
     * Fetches a fresh stream URL on every call: a success with a non-empty m3u8_url calls setUp
     * and starts playback, while a null result, null video_info, empty URL or error only hides the
     * spinner again.
     */
    public void fetchVideoInfo() {
        setLoadingProgressShow(true);
        ApiHelper.request(getContext(), GameVideoAction.newInstance(getVideoId(), gameId), new ResponseCallback<VideoInfoBaseResponse>() {

            @Override
            public void onSuccess(VideoInfoBaseResponse result, ServerResponse response) {
                setLoadingProgressShow(false);
                if (result != null && result.video_info != null && !TextUtils.isEmpty(result.video_info.m3u8_url)) {
                    try {
                        setUp(result.video_info.m3u8_url, false, "");
                        // Calls the superclass start logic directly, because this class's
                        // clickStartIcon in the normal state would call fetchVideoInfo again and
                        // repeat the request.
                        SampleCoverVideo.super.clickStartIcon();
                    } catch (NoClassDefFoundError error) {
                        error.printStackTrace();
                    }

                }
            }

            @Override
            public void onError(VideoInfoBaseResponse result, ServerResponse response, ErrorCode errorCode) {
                setLoadingProgressShow(false);
            }
        });
    }


    @Override
    protected void clickStartIcon() {
        // Only the playing and paused states toggle directly; normal, error, completed and every
        // other state fetch a URL first.
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            super.clickStartIcon();
            return;
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            super.clickStartIcon();
            return;
        }

        fetchVideoInfo();
    }

    /**
     * Does nothing unless the auto-play preference is on and Wi-Fi is connected.
     */
    public void startPlayOnWifi() {
        try {
            if (PrefsCache.isAutoPlay() && CommonUtil.isWifiConnected(getContext())) {
                // getCurrentPlayer may return the fullscreen copy; if it is paused, it is resumed
                // without a new request.
                if (getCurrentPlayer().getCurrentState() == CURRENT_STATE_PAUSE) {
                    onVideoResume();
                    return;
                }

                setLoadingProgressShow(true);
                ApiHelper.request(getContext(), GameVideoAction.newInstance(getVideoId(), gameId), new ResponseCallback<VideoInfoBaseResponse>() {

                    @Override
                    public void onSuccess(VideoInfoBaseResponse result, ServerResponse response) {
                        setLoadingProgressShow(false);
                        if (result != null && result.video_info != null && !TextUtils.isEmpty(result.video_info.m3u8_url)) {
                            try {
                                setUp(result.video_info.m3u8_url, false, "");
                                // Unlike fetchVideoInfo, this path starts through startPlayLogic
                                // rather than the click handler.
                                startPlayLogic();
                            } catch (NoClassDefFoundError error) {
                                error.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(VideoInfoBaseResponse result, ServerResponse response, ErrorCode errorCode) {
                        setLoadingProgressShow(false);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_video_layout_cover;
    }

    /**
     * A String view tag wins over the field and is copied into it; setVideoInfo keeps the two
     * equal.
     */
    public String getVideoId() {
        if (getTag() != null && getTag() instanceof String) {
            videoId = (String) getTag();
        }
        return videoId;
    }

    public int getVideoScreen() {
        return videoScreen;
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        thumbImage = (SmartImageView) findViewById(R.id.thumbImage);
        needMuteImage = (ImageView) findViewById(R.id.iv_needmute);
        progressLayout = findViewById(R.id.progress_layout);
        needMuteImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Boolean muteState = GSYVideoManager.instance().isNeedMute();
                setNeedMute(!muteState);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // Taps on the inline player start a fetch while it is idle or completed; clicks on the
        // start button are left to super.onClick.
        if ((mCurrentState == CURRENT_STATE_NORMAL || mCurrentState == CURRENT_STATE_AUTO_COMPLETE)
                && !isIfCurrentIsFullscreen() && (v.getId() != R.id.start)) {
            clickStartIcon();
        }
    }

    /**
     * Writes the global mute flag and only this player's icon; other players' icons update on
     * their next refreshViewState.
     */
    public void setNeedMute(boolean needMute) {
        GSYVideoManager.instance().setNeedMute(needMute);
        needMuteImage.setSelected(needMute);
    }

    public void setOnShowBottomListener(OnShowBottomListener onShowBottomListener) {
        this.onShowBottomListener = onShowBottomListener;
    }

    public void setVideoScreen(int videoScreen) {
        this.videoScreen = videoScreen;
    }

    @Override
    protected void setViewShowState(View view, int visibility) {
        super.setViewShowState(view, visibility);
        if (view.getId() == R.id.layout_bottom && onShowBottomListener != null) {
            onShowBottomListener.onBottomShown(visibility);
        }
    }

    @Override
    protected void updateStartImage() {
        if (mStartButton instanceof ImageView) {
            ImageView imageView = (ImageView) mStartButton;
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                imageView.setImageResource(R.drawable.video_click_pause_selector);
            } else if (mCurrentState == CURRENT_STATE_ERROR) {
                imageView.setImageResource(R.drawable.video_click_error_selector);
            } else {
                imageView.setImageResource(R.drawable.ico_play);
            }
        }
    }

    /**
     * Receives the View visibility constant of layout_bottom, such as VISIBLE or GONE.
     */
    public interface OnShowBottomListener {
        void onBottomShown(int visibility);
    }
}
