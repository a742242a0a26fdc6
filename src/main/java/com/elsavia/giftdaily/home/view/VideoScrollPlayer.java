/*
 * Decides which game video in a scrolling list plays on its own. When scrolling stops,
 * checkVisibleVideos measures each visible child's GameVideoLayout, pauses playing ones whose
 * center has left the middle band of the screen, and remembers a layout whose center lies inside
 * it. For an idle, errored or paused player it posts an AutoPlayRunnable 400 ms later, which
 * measures again and plays only if the video is still in the band. onScroll must run before checks
 * because the loop bound comes from its totalItemCount, and the check and the runnable share
 * pendingCheck.
 */
package com.elsavia.giftdaily.home.view;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;

import com.elsavia.giftdaily.R;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

public class VideoScrollPlayer {

    private int firstVisibleItem  = 0;
    private int visibleItemCount = 0;
    private int totalItemCount   = 0;

    /**
     * Resource id of the GameVideoLayout inside each list row.
     */
    private int videoViewId;
    private int screenTop;
    private int screenBottom;
    /**
     * The single queued auto-play task, or null; run() clears it so the next check can queue
     * another.
     */
    private AutoPlayRunnable pendingCheck;
    /**
     * Bound to the Looper of the thread that constructs this object, so posted tasks run on that
     * thread.
     */
    private Handler          handler     = new Handler();
    
    /**
     * Set by checkVideoVisibility during a pass to the last in-band layout it found.
     */
    GameVideoLayout  playingLayout = null;
    /**
     * True if any in-band player in the pass was in the normal, error or pause state.
     */
    Boolean          hasCandidate  = false;
    
    public VideoScrollPlayer(Context context, int videoViewId) {
        this.videoViewId = videoViewId;
        
        // The band reaches a fifth of the screen height either side of the middle, in integer
        // pixels: for 1920 px, 1920/5 = 384 and 1920/2 = 960, which gives 576 to 1344.
        int mScreenFourTenth = CommonUtil.getScreenHeight(context) / 5;
        int mScreenTop = CommonUtil.getScreenHeight(context) / 2 - mScreenFourTenth;
        int mScreenBottom = CommonUtil.getScreenHeight(context) / 2 + mScreenFourTenth;
        
        screenTop = mScreenTop;
        screenBottom = mScreenBottom;
    }

    
    private void checkVideoVisibility(View target) {
        
        // Rows without the video view are ignored, and so are videos that are not visible.
        if (target.findViewById(videoViewId) != null) {
            GameVideoLayout playerLayout = ((GameVideoLayout) target.findViewById(videoViewId));
            if (playerLayout.getVisibility() == View.VISIBLE) {
                int[] getLocationInScreen = new int[2];
                playerLayout.getLocationOnScreen(getLocationInScreen);
                int showTop = getLocationInScreen[1];
                int halfBottom = playerLayout.getHeight() / 2;
                // The center is the on-screen top plus half the height: a 600 px view at y 500 has
                // its center at 800, inside the 576 to 1344 band.
                int mVideoCenter = showTop + halfBottom;
                if (mVideoCenter >= screenTop && mVideoCenter <= screenBottom) {
                    playingLayout = playerLayout;
                    // The layout is recorded even when it is already playing; only the normal,
                    // error and pause states make it a candidate.
                    int state = playerLayout.videoPlayer.getCurrentPlayer().getCurrentState();
                    if (state == GSYVideoPlayer.CURRENT_STATE_NORMAL
                            || state == GSYVideoPlayer.CURRENT_STATE_ERROR
                            || state == GSYVideoPlayer.CURRENT_STATE_PAUSE
                            ) {
                        hasCandidate = true;
                    }
                } else {
                    // A video outside the band is paused only if it is playing; other states are
                    // left alone.
                    if (playerLayout.videoPlayer.getCurrentPlayer().getCurrentState()
                            == GSYVideoPlayer.CURRENT_STATE_PLAYING) {
                        playerLayout.videoPlayer.onVideoPause();
                    }
                }
            }
        }
    }

    public void releaseOffscreenVideos(int firstVisiblePosition, int lastVisiblePosition, int playPosition) {
        // Releases every player only when a real play position lies outside the visible range:
        // with rows 3 to 6 visible, position 8 releases, 5 keeps and -1 does nothing.
        if (playPosition >= 0 && firstVisiblePosition >= 0 && (playPosition < firstVisiblePosition || playPosition > lastVisiblePosition)) {
           try {
               GSYVideoPlayer.releaseAllVideos();
           } catch (Exception e) {
                e.printStackTrace();
           }
        }
    }

    public void checkVisibleVideos(AbsListView view) {
        if (view == null) return;
        
        // Reset on each pass so results from an earlier scroll never carry over.
        playingLayout = null;
        hasCandidate = false;
       
        try {
            // getChildAt covers only attached children, so indices past them return null and are
            // skipped; before any onScroll call totalItemCount is 0 and nothing is checked.
            for (int i = 0; i < totalItemCount; i++) {
                View target   = view.getChildAt(i);
                if (target == null) continue;

                // The header holds its own video plus a history pager whose current page may hold
                // another, so both are measured.
                if (target instanceof HomeHeaderView) {
                    checkVideoVisibility(target);
                    
                    if (target.findViewById(R.id.game_history) != null) {
                        HomeHistoryLayout historyLayout = (HomeHistoryLayout) target.findViewById(R.id.game_history);
                        View view1 = historyLayout.getCurrentView();
                        checkVideoVisibility(view1);
                    }
                } else {
                    checkVideoVisibility(target);
                }
            }

            // Auto-play is queued only when the pass found an in-band layout and a candidate
            // state.
            if (playingLayout != null && hasCandidate) {
                if (pendingCheck != null) {
                    GameVideoLayout pending = pendingCheck.videoLayout;

                    // A task already waiting for the same layout keeps its original timer, so
                    // repeated idle checks don't push playback back.
                    if (pending == playingLayout) return;

                    // A task for a different layout is cancelled before the new one is queued, so
                    // at most one is pending.
                    handler.removeCallbacks(pendingCheck);
                    pendingCheck = null;
                }
                pendingCheck = new AutoPlayRunnable(playingLayout);
                handler.postDelayed(pendingCheck, 400);
            } 
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }
    
    /**
     * Only the idle state triggers a check; flings and touch scrolling are ignored.
     */
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:

                checkVisibleVideos(view);              
                break;
        }
    }
    
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The counts are stored on every scroll callback.
        if (this.firstVisibleItem != firstVisibleItem) {
            this.firstVisibleItem = firstVisibleItem;
        }
        this.visibleItemCount = visibleItemCount;
        this.totalItemCount = totalItemCount;
    }

    /**
     * 自动播放的task
     */
    private class AutoPlayRunnable implements Runnable {
        public GameVideoLayout videoLayout;

        public AutoPlayRunnable (GameVideoLayout gameVideoLayout){
           videoLayout = gameVideoLayout;
        }

        @Override
        public void run() {
            // Clears the shared slot only if it still points at this task, so a newer pending task
            // is kept.
            if (pendingCheck == this) pendingCheck = null;
            GSYBaseVideoPlayer gsyBaseVideoPlayer = videoLayout.videoPlayer;
            if (gsyBaseVideoPlayer != null) {
                int[] getLocationInScreen = new int[2];
                gsyBaseVideoPlayer.getLocationOnScreen(getLocationInScreen);
                int showTop = getLocationInScreen[1];
                int halfBottom = gsyBaseVideoPlayer.getHeight() / 2;
                int mVideoCenter = showTop + halfBottom;
                // The player is measured again because the list may have moved during the 400 ms
                // delay; play() runs only if its center is still inside the band.
                boolean isReal = (mVideoCenter >= screenTop && mVideoCenter <= screenBottom);
                if(isReal) {
                    videoLayout.play();
                }
            }
        }
    }
}
