// Stand-in for GSYVideoPlayer's com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer (no
// registry serves GSYVideoPlayer): the player with the standard event callback. No playback;
// see GSYVideoPlayer.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.listener.StandardVideoAllCallBack;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

public class StandardGSYVideoPlayer extends GSYVideoPlayer {

    public StandardGSYVideoPlayer(Context context) {
        super(context);
    }

    public StandardGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStandardVideoAllCallBack(StandardVideoAllCallBack callBack) {
        mVideoAllCallBack = callBack;
    }
}
