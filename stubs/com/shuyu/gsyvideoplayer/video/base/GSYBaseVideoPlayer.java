// Stand-in for GSYVideoPlayer's com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer (no
// registry serves GSYVideoPlayer): the frame every player is, with its fullscreen and rotation
// settings. There is no playback; see GSYVideoPlayer.
package com.shuyu.gsyvideoplayer.video.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class GSYBaseVideoPlayer extends FrameLayout {

    /** True for the copy a player opens over the activity by startWindowFullscreen. */
    protected boolean mIfCurrentIsFullscreen;
    /** Settings of the rotation sensor and of the fullscreen animation; neither exists here. */
    protected boolean mRotateViewAuto;
    protected boolean mShowFullAnimation;
    /** Whether fullscreen turns the activity to landscape. */
    protected boolean mLockLand;
    protected String mPlayTag = "";

    public GSYBaseVideoPlayer(Context context) {
        super(context);
    }

    public GSYBaseVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        mIfCurrentIsFullscreen = fullFlag;
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isIfCurrentIsFullscreen() {
        return mIfCurrentIsFullscreen;
    }

    public void setRotateViewAuto(boolean rotateViewAuto) {
        mRotateViewAuto = rotateViewAuto;
    }

    public void setShowFullAnimation(boolean showFullAnimation) {
        mShowFullAnimation = showFullAnimation;
    }

    public void setLockLand(boolean lockLand) {
        mLockLand = lockLand;
    }

    public void setPlayTag(String playTag) {
        mPlayTag = playTag;
    }
}
