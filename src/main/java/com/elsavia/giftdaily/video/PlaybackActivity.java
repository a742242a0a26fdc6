/*
 * Plays one game video on its own screen. The static start method packs the game id, video id and
 * title as string extras, and initView reads them back, sets up the player and its rotation
 * helper, then asks the server for the video's address. The response either starts playback or
 * closes the screen with a toast. Back press releases the players before a delayed finish, while
 * pause and destroy forward cleanup to the player and the orientation helper.
 */
package com.elsavia.giftdaily.video;

import android.content.Context;
import android.os.Build;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import cn.bd.aide.lib.util.ActivityLauncher;
import cn.bd.aide.lib.util.ScreenUtils;
import cn.bd.aide.lib.util.StringUtils;
import cn.bd.aide.lib.util.ToastUtils;

import com.elsavia.giftdaily.ApiHelper;
import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsActivity;
import com.elsavia.giftdaily.game.action.GameVideoAction;
import com.elsavia.giftdaily.game.response.VideoInfoBaseResponse;
import com.elsavia.giftdaily.net.ErrorCode;
import com.elsavia.giftdaily.net.ResponseCallback;
import com.elsavia.giftdaily.net.ServerResponse;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * PlaybackActivity
 */
public class PlaybackActivity extends AbsActivity {

    private StandardGSYVideoPlayer videoPlayer;

    private String videoId;
    private long gameId;
    private String title = "";

    private OrientationUtils orientationUtils;

    /**
     * 调整状态栏
     */
    private void adjustStatusBar() {
        View statusBar = findViewById(R.id.status_bar);
        if (Build.VERSION.SDK_INT >= 19) {
            ViewGroup.LayoutParams layoutParams = statusBar.getLayoutParams();
            layoutParams.height = ScreenUtils.getStatusBarHeight(this);
            statusBar.setLayoutParams(layoutParams);
        } else {
            statusBar.setVisibility(View.GONE);
        }
    }

    /**
     * 开始播放
     */
    public static void start(Context context, long gameId, String videoId, String title) {
        // The game id travels as a string and is parsed back in initView; the three extras use the
        // keys id, title and gameId.
        ActivityLauncher.launch(context, PlaybackActivity.class, new Pair<String, String>("id", videoId), new Pair<String, String>("title", title), new Pair<String, String>("gameId", "" + gameId));
    }

    /**
     * 加载视频
     */
    private void loadVideo() {
        // The request is registered through onNewRequest, and every failing path in the two
        // callbacks below closes the screen.
        onNewRequest(ApiHelper.request(this, GameVideoAction.newInstance(videoId, gameId), new ResponseCallback<VideoInfoBaseResponse>() {
            @Override
            public void onSuccess(VideoInfoBaseResponse response, ServerResponse serverResponse) {
                // A null response, missing video info or empty mp4 address all count as an
                // unplayable video.
                if (response == null || response.video_info == null || StringUtils.isEmpty(response.video_info.mp4_url)) {
                    ToastUtils.show(PlaybackActivity.this, R.string.video_error);
                    finish();
                } else {
                    // A NoClassDefFoundError from the player classes is caught so it ends in a
                    // toast and finish instead of a crash.
                    try {
                        videoPlayer.setUp(response.video_info.mp4_url, true, null, "");
                        videoPlayer.getBackButton().setVisibility(View.VISIBLE);
                        videoPlayer.startPlayLogic();
                    } catch (NoClassDefFoundError e) {
                        ToastUtils.show(PlaybackActivity.this, R.string.play_back_error);
                        finish();
                    }
                }
            }

            @Override
            public void onError(VideoInfoBaseResponse response, ServerResponse serverResponse, ErrorCode errorCode) {
                ToastUtils.show(PlaybackActivity.this, R.string.video_error);
                finish();
            }
        }));
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_playback_layout);
        adjustStatusBar();
        // Failures while reading extras are swallowed and fields keep what was read so far: a
        // missing or non-numeric gameId leaves gameId at 0.
        try {
            title = getIntent().getStringExtra("title");
            videoId = getIntent().getStringExtra("id");
            gameId = Long.parseLong(getIntent().getStringExtra("gameId"));
        } catch (Exception e) {
        }
        videoPlayer = (StandardGSYVideoPlayer) findViewById(R.id.video_player);
        videoPlayer.setRotateViewAuto(true);
        videoPlayer.setShowFullAnimation(true);
        //外部辅助的旋转，帮助全屏
        orientationUtils = new OrientationUtils(this, videoPlayer);

        // The full-screen button is routed to the orientation helper created just above, so that
        // helper must exist before this listener can fire.
        videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                orientationUtils.resolveByClick();
            }
        });
        videoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Loading starts only after videoPlayer is assigned, because the success callback calls
        // setUp on it.
        loadVideo();
    }

    @Override
    public void onBackPressed() {
        // The callback is detached and all players are released at once, so playback stops right
        // away; finish and the fade transition follow 300 ms later.
        videoPlayer.setStandardVideoAllCallBack(null);
        StandardGSYVideoPlayer.releaseAllVideos();
        postRunnable(new Runnable() {
            @Override
            public void run() {
                // 动画
                finish();
                overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
            }
        }, 300);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guarded because orientationUtils is assigned only in initView.
        if (orientationUtils != null)
            orientationUtils.releaseListener();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A NoClassDefFoundError is ignored here, matching the guard around playback start.
        try {
            videoPlayer.onVideoPause();
        } catch (NoClassDefFoundError e) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
