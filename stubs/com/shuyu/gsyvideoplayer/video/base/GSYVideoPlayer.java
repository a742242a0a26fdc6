// Stand-in for GSYVideoPlayer's com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer (no registry
// serves GSYVideoPlayer). A plain view with no playback: nothing is decoded or shown, but the
// player keeps its url and title, goes through its states as its controls and callers ask
// (start, pause, resume, release; one player holds the shared media at a time), reports its
// events, and opens and closes its fullscreen copy over the activity.
//
// Its controls are the views with the ids "start", "loading", "layout_bottom", "title", "back"
// and "fullscreen" in the layout of getLayoutId(); a control the layout lacks (or every control,
// when getLayoutId() is 0) is made here as a plain view.
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.StandardVideoAllCallBack;

import java.io.File;

public abstract class GSYVideoPlayer extends GSYBaseVideoPlayer implements View.OnClickListener {

    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PLAYING = 1;
    public static final int CURRENT_STATE_PAUSE = 2;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 3;
    public static final int CURRENT_STATE_ERROR = 4;

    protected int mCurrentState = CURRENT_STATE_NORMAL;

    protected View mStartButton;
    protected View mLoadingProgressBar;
    protected ViewGroup mBottomContainer;
    protected TextView mTitleTextView;
    protected ImageView mBackButton;
    protected ImageView mFullscreenButton;

    protected StandardVideoAllCallBack mVideoAllCallBack;

    protected String mUrl = "";
    protected String mTitle = "";
    protected boolean mCacheWithPlay;
    /** Settings of playback and touch gestures, neither of which exists here. */
    protected boolean mLooping;
    protected boolean mIsTouchWiget = true;
    protected int mEnlargeImageRes = android.R.drawable.ic_menu_zoom;
    protected int mShrinkImageRes = android.R.drawable.ic_menu_close_clear_cancel;

    /** Of an inline player: its open fullscreen copy. Of a fullscreen copy: the inline player. */
    private GSYVideoPlayer mFullscreenPlayer;
    private GSYVideoPlayer mFullscreenOrigin;
    private int mOrientationBeforeFull;

    public GSYVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public GSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
        init(context);
    }

    public GSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /** The layout holding the controls; 0 makes them all here. */
    public int getLayoutId() {
        return 0;
    }

    protected void init(Context context) {
        if (getLayoutId() != 0) {
            View.inflate(context, getLayoutId(), this);
        }
        ImageView back = new ImageView(context);
        back.setImageResource(android.R.drawable.ic_menu_revert);
        ProgressBar loading = new ProgressBar(context);
        loading.setVisibility(GONE);
        mStartButton = control("start", new ImageView(context), Gravity.CENTER);
        mLoadingProgressBar = control("loading", loading, Gravity.CENTER);
        mBottomContainer = (ViewGroup) control("layout_bottom", new LinearLayout(context),
                Gravity.BOTTOM | Gravity.START);
        mTitleTextView = (TextView) control("title", new TextView(context),
                Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        mBackButton = (ImageView) control("back", back, Gravity.TOP | Gravity.START);
        mFullscreenButton = (ImageView) control("fullscreen", new ImageView(context),
                Gravity.BOTTOM | Gravity.END);
        mFullscreenButton.setImageResource(mIfCurrentIsFullscreen ? mShrinkImageRes : mEnlargeImageRes);
        mStartButton.setOnClickListener(this);
        setOnClickListener(this);
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    private View control(String name, View made, int gravity) {
        int id = getResources().getIdentifier(name, "id", getContext().getPackageName());
        View view = id != 0 ? findViewById(id) : null;
        if (view == null) {
            made.setId(id != 0 ? id : View.generateViewId());
            addView(made, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
            view = made;
        }
        return view;
    }

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        mUrl = url == null ? "" : url;
        mCacheWithPlay = cacheWithPlay;
        mTitle = title == null ? "" : title;
        mTitleTextView.setText(mTitle);
        GSYVideoManager manager = GSYVideoManager.instance();
        if (manager.getCurrentPlayer() == this) {
            manager.setCurrentPlayer(null);
        }
        setStateAndUi(CURRENT_STATE_NORMAL);
        return true;
    }

    /** The cache folder is not used: nothing is downloaded here. */
    public boolean setUp(String url, boolean cacheWithPlay, File cachePath, String title) {
        return setUp(url, cacheWithPlay, title);
    }

    /** Takes the shared media from the player holding it and plays; with no url it fails. */
    public void startPlayLogic() {
        GSYVideoManager manager = GSYVideoManager.instance();
        GSYVideoPlayer previous = manager.getCurrentPlayer();
        if (previous != null && previous != this) {
            previous.setStateAndUi(CURRENT_STATE_NORMAL);
        }
        if (TextUtils.isEmpty(mUrl)) {
            manager.setCurrentPlayer(null);
            setStateAndUi(CURRENT_STATE_ERROR);
            if (mVideoAllCallBack != null) {
                mVideoAllCallBack.onPlayError(mUrl, mTitle, this);
            }
            return;
        }
        // The state goes straight to playing, and onPrepared comes before startPlayLogic returns;
        // GSYVideoPlayer first passes through a preparing state and calls onPrepared only once its
        // media player has prepared the url. mLoadingProgressBar is never changed after init here.
        manager.setCurrentPlayer(this);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onPrepared(mUrl, mTitle, this);
        }
        setStateAndUi(CURRENT_STATE_PLAYING);
    }

    /** The start button: pauses a playing player, resumes a paused one, else starts. */
    protected void clickStartIcon() {
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            onVideoPause();
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            onVideoResume();
        } else {
            startPlayLogic();
        }
    }

    public void onVideoPause() {
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            setStateAndUi(CURRENT_STATE_PAUSE);
        }
    }

    public void onVideoResume() {
        if (mCurrentState == CURRENT_STATE_PAUSE) {
            setStateAndUi(CURRENT_STATE_PLAYING);
        }
    }

    /** Stops the player holding the shared media and frees the media. */
    public static void releaseAllVideos() {
        GSYVideoManager manager = GSYVideoManager.instance();
        GSYVideoPlayer player = manager.getCurrentPlayer();
        if (player != null) {
            manager.setCurrentPlayer(null);
            player.setStateAndUi(CURRENT_STATE_NORMAL);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mStartButton) {
            clickStartIcon();
        }
    }

    protected void setStateAndUi(int state) {
        mCurrentState = state;
        boolean active = state == CURRENT_STATE_PLAYING || state == CURRENT_STATE_PAUSE;
        setViewShowState(mBottomContainer, active ? VISIBLE : INVISIBLE);
        updateStartImage();
    }

    protected void setViewShowState(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    protected void updateStartImage() {
        if (mStartButton instanceof ImageView) {
            ((ImageView) mStartButton).setImageResource(mCurrentState == CURRENT_STATE_PLAYING
                    ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        }
    }

    /** The fullscreen copy while one is open, else this player. */
    public GSYVideoPlayer getCurrentPlayer() {
        return mFullscreenPlayer != null ? mFullscreenPlayer : this;
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    /**
     * Opens a copy of this player (its class's (Context, Boolean) constructor) over the whole
     * activity, in this player's state and holding its media. The bars are left as they are.
     */
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        Activity activity = findActivity(context);
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        GSYVideoPlayer full;
        try {
            full = getClass().getConstructor(Context.class, Boolean.class).newInstance(activity, true);
        } catch (Exception e) {
            throw new IllegalStateException(getClass().getName() + " has no (Context, Boolean) constructor", e);
        }
        full.mFullscreenOrigin = this;
        mFullscreenPlayer = full;
        full.setUp(mUrl, mCacheWithPlay, mTitle);
        full.setStateAndUi(mCurrentState);
        GSYVideoManager manager = GSYVideoManager.instance();
        if (manager.getCurrentPlayer() == this) {
            manager.setCurrentPlayer(full);
        }
        content.addView(full, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (mLockLand) {
            mOrientationBeforeFull = activity.getRequestedOrientation();
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onEnterFullscreen(mUrl, mTitle, full);
        }
        return full;
    }

    /** Closes the fullscreen copy open in the activity, if any; returns whether one was. */
    public static boolean backFromWindowFull(Context context) {
        Activity activity = findActivity(context);
        ViewGroup content = activity == null ? null : (ViewGroup) activity.findViewById(android.R.id.content);
        if (content == null) {
            return false;
        }
        for (int i = content.getChildCount() - 1; i >= 0; i--) {
            View child = content.getChildAt(i);
            if (child instanceof GSYVideoPlayer && ((GSYVideoPlayer) child).mFullscreenOrigin != null) {
                ((GSYVideoPlayer) child).quitWindowFullscreen(activity, content);
                return true;
            }
        }
        return false;
    }

    private void quitWindowFullscreen(Activity activity, ViewGroup content) {
        GSYVideoPlayer origin = mFullscreenOrigin;
        content.removeView(this);
        mFullscreenOrigin = null;
        origin.mFullscreenPlayer = null;
        origin.setStateAndUi(mCurrentState);
        GSYVideoManager manager = GSYVideoManager.instance();
        if (manager.getCurrentPlayer() == this) {
            manager.setCurrentPlayer(origin);
        }
        if (origin.mLockLand) {
            activity.setRequestedOrientation(origin.mOrientationBeforeFull);
        }
        if (origin.mVideoAllCallBack != null) {
            origin.mVideoAllCallBack.onQuitFullscreen(origin.mUrl, origin.mTitle, origin);
        }
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) (context instanceof Activity ? context : null);
    }

    public void setEnlargeImageRes(int res) {
        mEnlargeImageRes = res;
        if (!mIfCurrentIsFullscreen) {
            mFullscreenButton.setImageResource(res);
        }
    }

    public void setShrinkImageRes(int res) {
        mShrinkImageRes = res;
        if (mIfCurrentIsFullscreen) {
            mFullscreenButton.setImageResource(res);
        }
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
    }

    public void setIsTouchWiget(boolean isTouchWiget) {
        mIsTouchWiget = isTouchWiget;
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public ImageView getBackButton() {
        return mBackButton;
    }

    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }
}
