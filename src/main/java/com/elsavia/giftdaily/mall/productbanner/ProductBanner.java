/*
 * Shows a square product image carousel whose final page is a pull-to-open tail. As a ViewPager
 * listener, the class tracks how far the user drags into the tail. onPageScrolled flips the tail
 * arrow. onPageScrollStateChanged and dispatchTouchEvent decide whether the release counts, and
 * jumpToDetailTask opens the graphic detail page and returns to the last image. The arrow and
 * caption come from P_PagerAdapter, so its tail page must already be instantiated.
 */
package com.elsavia.giftdaily.mall.productbanner;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.bd.aide.lib.util.ScreenUtils;
import cn.bd.aide.lib.view.imageview.SmartImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.common.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

public class ProductBanner extends LinearLayout implements ViewPager.OnPageChangeListener {

    private LayoutInflater inflater;

    private boolean detailReady = false;

    private boolean autoLoop = true;

    private boolean bannerEnabled = true;

    /**
     * rotatingToDetail marks a pull that should open the detail on release. canRotateToDetail and
     * canRotateBack alternate, so each arrow flip starts only after the opposite flip has
     * finished.
     */
    private boolean rotatingToDetail = false;
    private boolean canRotateToDetail = true;
    private boolean canRotateBack;

    /**
     * 顶部广告栏
     */
    private ViewPager viewPager;

    private P_PagerAdapter pagerAdapter;
    /**
     * 循环点的点的imageViews
     */
    private ArrayList<ImageView> indicatorViews = new ArrayList<>();
    /**
     * 翻页指示点的容器
     */
    private ViewGroup pageTurningPoint;

    private SmartImageView wrapTailBtn;


    private String graphicUrl;
    private float progress;
    private int state = -1;

    /**
     * 页面改变监听器
     */
    private ViewPager.OnPageChangeListener pageChangeListener;


    public ProductBanner(Context context) {
        super(context);
        initView(context);
    }

    public ProductBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ProductBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void openGraphicDetail() {
        WebViewActivity.start(getContext(), getContext().getString(R.string.text_product_iamge_text_detail), graphicUrl);
    }

    private void initView(Context context) {
        // 元素初始化
        inflater = LayoutInflater.from(context);

        View view = inflater.inflate(R.layout.include_product_banner, this, true);

        viewPager = (ViewPager) view.findViewById(R.id.cbLoopViewPager);

        pageTurningPoint = (ViewGroup) view.findViewById(R.id.loPageTurningPoint);

        wrapTailBtn = (SmartImageView) view.findViewById(R.id.wrap_tail_btn);
        // Loads the raw resource into the tail button without keeping a disk cache entry.
        Glide.with(getContext()).load(R.raw.btn_job).diskCacheStrategy(DiskCacheStrategy.NONE).into(wrapTailBtn);
        ViewGroup.LayoutParams params = viewPager.getLayoutParams();
        int width = ScreenUtils.getScreenWidth(getContext());
        // Dividing by 1f makes the pager as tall as the screen is wide, so a 1080-pixel-wide
        // screen gives a 1080-pixel square banner.
        params.height = (int) (width / 1f);
        viewPager.setLayoutParams(params);
    }

    private Runnable jumpToDetailTask = new Runnable() {
        @Override
        public void run() {
            // The flag is cleared before opening, so a second ACTION_UP cannot open the detail
            // twice. Afterwards the pager returns to the last image at index size minus 2.
            if (rotatingToDetail) {
                rotatingToDetail = false;
                openGraphicDetail();
                viewPager.setCurrentItem(pageViews.size() - 2);
            }
        }
    };

    private int touchState;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Every finger release checks whether the pull reached the open threshold. The event is
        // still dispatched normally afterwards.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            touchState = MotionEvent.ACTION_UP;
            jumpToDetailTask.run();
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * 拿到view的pager的当前位置
     *
     * @return position
     */
    public int getCurrentItem() {
        return viewPager != null ? viewPager.getCurrentItem() : -1;
    }

    /**
     * 返回pageChangeListener
     *
     * @return listener
     */
    public ViewPager.OnPageChangeListener getOnPageChangeListener() {
        return pageChangeListener;
    }

    /**
     * 返回ViewPager
     *
     * @return viewPager
     */
    public ViewPager getViewPager() {
        return viewPager;
    }

    private int scrollState;
    private int nextPosition;

    @Override
    public void onPageScrollStateChanged(int state) {
        scrollState = state;
        // This overwrites the flag on every state change. It stays true only while the pager
        // settles toward the tail; with 4 views, that means nextPosition is 3.
        rotatingToDetail = (state == ViewPager.SCROLL_STATE_SETTLING && nextPosition == pageViews.size() - 1);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // A callback for the tail itself is treated as the image before it. The check below then
        // holds only for the last image: with 4 views, position 2 gives 2 % 4 + 1 = 3, which
        // equals 4 - 1.
        position = position == pageViews.size() - 1 ? (position - 1) : position;
        if (position % pageViews.size() + 1 == pageViews.size() - 1) {
            // Past 15% of a page, the arrow turns from 0 to 180 degrees over 200 ms. When that
            // ends, the caption switches to the release text and the reverse flip is allowed.
            if (positionOffset >= .15) {
                if (canRotateToDetail) {
                    canRotateToDetail = false;
                    rotatingToDetail = true;
                    ObjectAnimator animator = ObjectAnimator.ofFloat(pagerAdapter.getRotateIndicator(), "rotation", 0, 180);
                    animator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            pagerAdapter.getDescribeText().setText(getContext().getString(R.string.text_product_relax_to_detail));
                            canRotateBack = true;
                        }
                    });
                    animator.setDuration(200).start();
                }
            } else {
                // Dropping back under 15% while still dragging turns the arrow from 180 to 360 and
                // restores the pull caption. An offset of exactly 0 does not trigger it.
                if (0 < positionOffset && positionOffset < .15 && canRotateBack) {
                    canRotateBack = false;
                    rotatingToDetail = false;
                    ObjectAnimator animator = ObjectAnimator.ofFloat(pagerAdapter.getRotateIndicator(), "rotation", 180, 360);
                    animator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            pagerAdapter.getDescribeText().setText(getContext().getString(R.string.text_product_scroll_to_detail));
                            canRotateToDetail = true;
                        }
                    });
                    animator.setDuration(200).start();
                }
            }
        }
    }

    @Override
    public void onPageSelected(final int position) {
        // Records the page after the selected one so that onPageScrollStateChanged can detect a
        // settle toward the tail. For example, selecting page 2 of 4 sets nextPosition to 3.
        if (position != pageViews.size() - 1) {
            nextPosition = position + 1;
        } else if (position == pageViews.size() - 1) {
            // The tail never stays selected: landing on it jumps straight back to the last image.
            viewPager.setCurrentItem(pageViews.size() - 2);
        }
    }


    private List<View> pageViews;

    public void setGraphicUrl(String graphicUrl) {
        this.graphicUrl = graphicUrl;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * 手动设置显示view的位置
     *
     * @param index 要显示view的位置
     */
    public void setcurrentitem(int index) {
        if (viewPager != null) {
            viewPager.setCurrentItem(index);
        }
    }

    public void setmWrapTailBtnVisible(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden tail button takes no layout space.
        wrapTailBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
