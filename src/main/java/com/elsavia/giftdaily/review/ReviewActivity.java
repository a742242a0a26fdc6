/*
 * Shows one review: an entry animation grows the tapped thumbnail from its place into the
 * full-width header image while a request loads the review, whose content entries become a stack
 * of text, image, video and game views. initView reads the extras written by start, and a pre-draw
 * listener measures the header and then launches the animation; its end moves a single game view
 * into a fixed layout. Scrolling fades in the title bar as the header leaves, and with auto-play
 * on Wi-Fi keeps at most one video playing. The loaded response is kept for sharing.
 */
package com.elsavia.giftdaily.review;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import cn.bd.aide.lib.util.ScreenUtils;
import cn.bd.aide.lib.util.StringUtils;
import cn.bd.aide.lib.view.imageview.SmartImageView;

import com.elsavia.giftdaily.ApiHelper;
import com.elsavia.giftdaily.PrefsCache;
import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.net.ResponseCallback;
import com.elsavia.giftdaily.net.ServerResponse;
import com.elsavia.giftdaily.net.ErrorCode;
import com.elsavia.giftdaily.abs.AbsActivity;
import com.elsavia.giftdaily.common.share.SharePopupWindow;
import com.elsavia.giftdaily.game.action.ShareAction;
import com.elsavia.giftdaily.utils.ImageUrlUtils;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class ReviewActivity extends AbsActivity implements Animator.AnimatorListener, NestedScrollView.OnScrollChangeListener {

    private ViewGroup contentContainer;
    private ViewGroup onlyGameLayout;
    private TextView titleView;
    private TextView descView;
    private int reviewId;
    private SmartImageView headerImage;
    private SmartImageView enterAnimatorImage;
    private int locationOffsetY;//原始view和最终view在Y坐标上差值
    private int screenWidth;//屏幕宽度
    private int imageHeight;//图片高度
    private float scaleXStart;//开始小图X轴放大比例
    private float scaleYStart;//开始小图Y轴放大比例
    /**
     * Kept apart from the container so onScrollChange can resume or pause videos and onResume can
     * refresh game views.
     */
    private List<VideoReviewView> typeThreeViews = new ArrayList<>();
    private List<GameReviewView> typeFourViews = new ArrayList<>();
    private NestedScrollView contentScrollView;
    private View headTitleBg;
    private TextView headTitleView;
    /**
     * Null until loadReview succeeds; share checks it, so tapping share before then does nothing.
     */
    ReviewResponse reviewResponse;

    /**
     * A rect whose top and left are both 0 is taken as the header having no visible part, so 0 is
     * returned and the title bar becomes fully opaque.
     */
    private int visibleBottom(Rect rect) {
        if (rect.top == rect.left && rect.top == 0)
            return 0;
        else
            return rect.bottom;
    }

    /**
     * Called when the entry animation ends; a game view is moved only if loadReview has already
     * filled typeFourViews with exactly one, so a later response leaves it in the scroll content.
     */
    private void showOnlyGameView() {
        findViewById(R.id.content_layout).setVisibility(View.VISIBLE);
        if (typeFourViews.size() == 1) {
            findViewById(R.id.shadow).setVisibility(View.VISIBLE);
            // The view must leave its current parent before addView, because an Android view can
            // have only one parent.
            contentContainer.removeView(typeFourViews.get(0));
            onlyGameLayout.setVisibility(View.VISIBLE);
            onlyGameLayout.addView(typeFourViews.get(0));
        }
    }

    /**
     * Passes the tapped thumbnail's screen Y, size and image url, which initView and its pre-draw
     * listener use to start the enlarge animation from that spot.
     */
    public static void start(Activity activity, int reviewId, int locationY, int width, int height, String url) {
        Bundle bundle = new Bundle();
        bundle.putInt("review_id", reviewId);
        bundle.putInt("locationY", locationY);
        bundle.putInt("width", width);
        bundle.putInt("height", height);
        bundle.putString("url", url);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(activity, ReviewActivity.class);
        activity.startActivity(intent);
        // Zero resources turn off the system transition so the custom scale animation is the only
        // one shown.
        activity.overridePendingTransition(0, 0);
    }

    /**
     * Rebuilds all content views in response order, clearing both lists first so playback and
     * refresh see only current views; types 1 and 5 both become text views and unlisted types are
     * skipped.
     */
    private void addContentViews(List<ReviewContentResponse> list) {
        contentContainer.removeAllViews();
        typeThreeViews.clear();
        typeFourViews.clear();
        for(ReviewContentResponse contentResponse : list) {
            switch (contentResponse.type) {
                case 1://文本
                case 5:
                    contentContainer.addView(new TextReviewView(this, contentResponse));
                    break;
                case 2://图片
                    contentContainer.addView(new ImageReviewView(this, contentResponse));
                    break;
                case 3://视频
                    VideoReviewView videoReviewView = new VideoReviewView(this, contentResponse);
                    typeThreeViews.add(videoReviewView);
                    contentContainer.addView(videoReviewView);
                    break;
                case 4://游戏
                    GameReviewView gameReviewView = new GameReviewView(this, contentResponse);
                    typeFourViews.add(gameReviewView);
                    contentContainer.addView(gameReviewView);
                    break;
            }
        }
    }

    private void loadReview() {
        onNewRequest(ApiHelper.request(this, ReviewAction.newInstance(reviewId), new ResponseCallback<ReviewResponse>() {
            @Override
            public void onSuccess(ReviewResponse data, ServerResponse rawResponse) {
                reviewResponse = data;
                titleView.setText(data.secondTitle);
                // Line breaks are removed for the one-line title bar, while the main title keeps
                // them.
                headTitleView.setText(data.secondTitle.replace("\n",""));
                descView.setText(data.introduction);
                addContentViews(data.content);
            }

            // Errors are ignored, leaving the header image with empty texts and no content views.
            @Override
            public void onError(ReviewResponse data, ServerResponse rawResponse, ErrorCode errorCode) {

            }
        }));
    }

    private boolean isRectInScreen(Rect rect) {
        // Strict comparisons, so a video touching any screen edge counts as not on screen and will
        // not be the one resumed.
        return rect.left > 0 && rect.right < ScreenUtils.getScreenWidth(this) && rect.top > 0 && rect.bottom < ScreenUtils.getScreenHeight(this);
    }

    private void share() {
        if (reviewResponse != null) {
            SharePopupWindow pw = new SharePopupWindow(this);
            String shareUrl = StringUtils.formatUrl(reviewResponse.shareUrl);
            pw.show(reviewResponse.shareTitle, shareUrl, reviewResponse.shareDesc);
            // Reports the share with the id from the response, not the reviewId read from the
            // intent.
            onNewRequest(ApiHelper.request(this, ShareAction.newInstance(reviewResponse.id), null));
        }
    }

    private void startEnterAnimation() {
        ObjectAnimator animator = new ObjectAnimator();
        animator.setDuration(700);
        animator.setInterpolator(new OvershootInterpolator());
        // Starts at the thumbnail's scale and offset and ends at scale 1 and y 0; the overshoot
        // makes the image pass its size briefly before settling.
        animator.setValues(PropertyValuesHolder.ofFloat("scaleX", scaleXStart, 1.0f),
                PropertyValuesHolder.ofFloat("scaleY", scaleYStart, 1.0f),
                PropertyValuesHolder.ofFloat("y", locationOffsetY, 0));
        animator.setTarget(enterAnimatorImage);
        animator.addListener(this);
        animator.start();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_review_layout);
        contentContainer = (ViewGroup) findViewById(R.id.content_container);
        headTitleBg = findViewById(R.id.head_title_bg);
        titleView = (TextView) findViewById(R.id.title);
        descView = (TextView) findViewById(R.id.desc);
        headTitleView = (TextView) findViewById(R.id.head_title);
        onlyGameLayout = (ViewGroup)findViewById(R.id.only_game_layout);
        reviewId = getIntent().getIntExtra("review_id", 0);
        screenWidth = ScreenUtils.getScreenWidth(this);
        // Header height keeps a 1125:1476 aspect ratio; e.g. screen width 1080 gives 1080 / 1125 *
        // 1476 = 1416.96, truncated to 1416.
        imageHeight = (int)(ScreenUtils.getScreenWidth(this) / 1125.0f * 1476.0f);
        headerImage = (SmartImageView)findViewById(R.id.image);
        headerImage.setImageUrl(ImageUrlUtils.getCompressedImageUrl(getIntent().getStringExtra("url")));
        headerImage.getLayoutParams().height = imageHeight;
        enterAnimatorImage = (SmartImageView)findViewById(R.id.enter_animator);
        enterAnimatorImage.setImageUrl(ImageUrlUtils.getCompressedImageUrl(getIntent().getStringExtra("url")));
        enterAnimatorImage.getLayoutParams().height = imageHeight;
        enterAnimatorImage.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removed first so the measurement and animation run only once, on the first frame
                // after layout.
                enterAnimatorImage.getViewTreeObserver().removeOnPreDrawListener(this);
                int locationY = getIntent().getIntExtra("locationY", 0);
                int width = getIntent().getIntExtra("width", 0);
                int height = getIntent().getIntExtra("height", 0);
                int[] location = new int[2];
                enterAnimatorImage.getLocationOnScreen(location);
                // E.g. a 540 x 400 thumbnail on a 1080-wide screen with imageHeight 1416 gives
                // scaleXStart 0.5 and scaleYStart about 0.28.
                scaleXStart = width * 1.0f / screenWidth;
                scaleYStart = height * 1.0f / imageHeight;
                // Scaling shrinks around the view's centre, so half the height difference is
                // removed; e.g. locationY 600, on-screen top 0, height 400 and imageHeight 1416
                // give 600 - 0 - 508 = 92.
                locationOffsetY = locationY - location[1] - (imageHeight - height) / 2;
                startEnterAnimation();
                return true;
            }
        });
        contentScrollView = (NestedScrollView)findViewById(R.id.content_scroll_view);
        contentScrollView.setOnScrollChangeListener(this);
        setClickable(this, R.id.iv_back, R.id.btn_share);
        loadReview();
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Only the end is handled, so a cancelled animation never shows the single game layout.
        showOnlyGameView();
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onClick(View view) {
        // The parent handler runs first, then back finishes the page and share opens the popup.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_share:
                share();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each game view re-reads its status whenever the activity comes back to the foreground.
        for (GameReviewView gameReview : typeFourViews) {
            gameReview.refreshStatus();
        }
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        int miniScrollHeight = (int)getResources().getDimension(R.dimen.head_title_height);
        int windowTop = ScreenUtils.getStatusBarHeight(this);
        Rect rect = new Rect();
        headerImage.getGlobalVisibleRect(rect);
        // Fade band: the bar stays clear while the header's visible bottom is below this line and
        // is opaque once the bottom is two title heights above it.
        int miniScrollLine = windowTop + miniScrollHeight * 3;
        int visibleBottom = visibleBottom(rect);
        if (visibleBottom > miniScrollLine)
            visibleBottom = miniScrollLine;
        // E.g. status bar 60 and title height 150 give a line at 510; visible bottom 360 yields
        // 150 * 255 / 300 = 127, and a bottom of 0 yields 433, which is capped to 255.
        int alpha = (miniScrollLine - visibleBottom) * 255 / (miniScrollHeight * 2);
        if (alpha > 255)
            alpha = 255;
        Drawable drawable = getResources().getDrawable(R.drawable.head_bg_drawable);
        drawable.setAlpha(alpha);
        headTitleBg.setBackground(drawable);
        headTitleView.setTextColor(Color.argb(alpha, 255, 255, 255));
        headTitleView.setVisibility(alpha == 0 ? View.INVISIBLE : View.VISIBLE);
        // Header fading is done before this return, so it runs even with auto-play off or no
        // Wi-Fi; videos are then neither resumed nor paused.
        if (!PrefsCache.isAutoPlay() || !CommonUtil.isWifiConnected(this))
            return;//不开启自动播放
        boolean hasOneVideoResume = false;
        // The first video in list order lying fully inside the screen is resumed and every other
        // video is paused, even another fully visible one.
        for (VideoReviewView reviewView : typeThreeViews) {
            Rect videoRect = new Rect();
            reviewView.getGlobalVisibleRect(videoRect);
            if (isRectInScreen(videoRect) && !hasOneVideoResume) {
                reviewView.resume();
                hasOneVideoResume = true;
            }
            else
                reviewView.pause();
        }
    }
}
