/*
 * Shows a list of items as pager pages and, when looping is on, maps the pager's many positions
 * onto list indexes. setPages and setCanLoop feed notifyDataSetChanged, which rebuilds the pages,
 * resets to the first item and rebuilds the dots; the page-change listener keeps the dots in step.
 * Automatic turning is a Runnable that reposts itself on a main-thread Handler. It pauses while a
 * finger is down and while the view is detached. The setters return the banner so calls can be
 * chained.
 */
package com.elsavia.giftdaily.view.convenientbanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.bd.aide.lib.view.imageview.SmartImageView;

import com.elsavia.giftdaily.view.convenientbanner.holder.BannerHolderCreator;
import com.elsavia.giftdaily.view.convenientbanner.holder.Holder;
import com.elsavia.giftdaily.view.convenientbanner.listener.OnBannerItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A paging banner: a ViewPager whose pages come from Holders (setPages) or from image URLs
 * (setImageUrls), with optional page dots, endless looping and automatic turning. Positions handed
 * to the click listener and returned by getCurrentItem index the data list.
 */
public class ConvenientBanner<T> extends FrameLayout {
    /**
     * While looping, the pager holds this many copies of the list and starts in the middle, so it
     * can be swiped either way for a long time.
     */
    private static final int LOOP_COPIES = 300;

    private final ViewPager viewPager;
    private final LinearLayout indicatorLayout;
    private final BannerPageAdapter pageAdapter = new BannerPageAdapter();
    /**
     * Bound to the main looper so that turnTask always runs on the UI thread, where the pager may
     * be changed.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private List<T> datas = new ArrayList<T>();
    private BannerHolderCreator<? extends Holder<T>> holderCreator;
    private OnBannerItemClickListener itemClickListener;
    private int[] indicatorIds;
    private boolean canLoop = true;
    private boolean turning;
    private long turningTime;

    private final Runnable turnTask = new Runnable() {
        @Override
        public void run() {
            // Stops rescheduling once turning is off or there is at most one page.
            if (turning && pageAdapter.getCount() > 1) {
                int next = viewPager.getCurrentItem() + 1;
                // Wraps to page 0 after the last pager position: without looping, four items go
                // 0,1,2,3,0; with looping the wrap comes only after all 1200 positions.
                viewPager.setCurrentItem(next < pageAdapter.getCount() ? next : 0);
                handler.postDelayed(this, turningTime);
            }
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        // Lets pages be drawn in the pager's padding, so setPageMargin can show the neighbouring
        // pages at the sides.
        viewPager.setClipToPadding(false);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorLayout = new LinearLayout(context);
        indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        indicatorLayout.setPadding(pad, pad, pad, pad);
        addView(indicatorLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator();
            }
        });
        viewPager.setAdapter(pageAdapter);
    }

    public ConvenientBanner<T> setPages(BannerHolderCreator<? extends Holder<T>> creator, List<T> datas) {
        this.holderCreator = creator;
        // A null list becomes empty, so the pager then has no pages and no dots.
        this.datas = datas != null ? datas : new ArrayList<T>();
        notifyDataSetChanged();
        return this;
    }

    /**
     * Shows one image per URL; the click listener gets the index in urls.
     */
    @SuppressWarnings("unchecked")
    public ConvenientBanner<T> setImageUrls(List<String> urls) {
        BannerHolderCreator<Holder<String>> creator = new BannerHolderCreator<Holder<String>>() {
            @Override
            public Holder<String> createHolder() {
                return new ImageHolder();
            }
        };
        ((ConvenientBanner<String>) (ConvenientBanner<?>) this).setPages(creator, urls);
        return this;
    }

    /**
     * page_indicator[0] marks the other pages, page_indicator[1] the current one.
     */
    public ConvenientBanner<T> setPageIndicator(int[] pageIndicator) {
        this.indicatorIds = pageIndicator;
        buildIndicator();
        return this;
    }

    public ConvenientBanner<T> startTurning(long turningTime) {
        this.turningTime = turningTime;
        turning = true;
        // Removing first keeps a repeated start from queuing a second chain of turns.
        handler.removeCallbacks(turnTask);
        handler.postDelayed(turnTask, turningTime);
        return this;
    }

    public void stopTurning() {
        turning = false;
        handler.removeCallbacks(turnTask);
    }

    public ConvenientBanner<T> setOnItemClickListener(OnBannerItemClickListener listener) {
        this.itemClickListener = listener;
        return this;
    }

    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
        // Rebuilds the pages because the page count and the start position depend on looping.
        notifyDataSetChanged();
    }

    /**
     * Index of the shown page in the data list.
     */
    public int getCurrentItem() {
        // Reduces the pager position modulo the list size; pager position 602 with four items is
        // item 2.
        return toRealPosition(viewPager.getCurrentItem());
    }

    public PagerAdapter getPageAdapter() {
        return pageAdapter;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    /**
     * Both arguments are dimen resource ids: the gap between pages, and the side padding through
     * which the neighbouring pages show.
     */
    public void setPageMargin(int pageMarginRes, int pagePaddingRes) {
        int padding = getResources().getDimensionPixelSize(pagePaddingRes);
        setPageMarginAndPadding(getResources().getDimensionPixelSize(pageMarginRes), padding, 0, padding, 0);
    }

    /**
     * Gap between pages and padding of the pager, all in pixels.
     */
    public void setPageMarginAndPadding(int pageMargin, int left, int top, int right, int bottom) {
        viewPager.setPageMargin(pageMargin);
        viewPager.setPadding(left, top, right, bottom);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Turning pauses while a finger is down and resumes when it lifts.
        if (turningTime > 0) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                handler.removeCallbacks(turnTask);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                // Resumes only if turning is still on, so a lift after stopTurning does not
                // restart it; the full interval counts again from the lift.
                if (turning) {
                    handler.removeCallbacks(turnTask);
                    handler.postDelayed(turnTask, turningTime);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the pending turn so no task waits while detached; onAttachedToWindow reposts it if
        // turning is still on.
        handler.removeCallbacks(turnTask);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (turning) {
            handler.removeCallbacks(turnTask);
            handler.postDelayed(turnTask, turningTime);
        }
    }

    private boolean isLooping() {
        // A single item never loops, so it shows as one page that cannot be swiped on.
        return canLoop && datas.size() > 1;
    }

    private int toRealPosition(int position) {
        // An empty list maps to 0 to avoid dividing by zero.
        return datas.isEmpty() ? 0 : position % datas.size();
    }

    private void notifyDataSetChanged() {
        pageAdapter.notifyDataSetChanged();
        // Looping starts in the middle copy, at a multiple of the size, so the shown page is item
        // 0: four items give pager position 600 of 1200. The jump is not animated.
        viewPager.setCurrentItem(isLooping() ? datas.size() * (LOOP_COPIES / 2) : 0, false);
        buildIndicator();
    }

    private void buildIndicator() {
        indicatorLayout.removeAllViews();
        // Dots are skipped without images or with fewer than two items; updateIndicator then finds
        // no dots to set.
        if (indicatorIds == null || datas.size() < 2) {
            return;
        }
        int gap = (int) (3 * getResources().getDisplayMetrics().density);
        // One dot per data item, not per pager position; updateIndicator sets their images.
        for (int i = 0; i < datas.size(); i++) {
            ImageView dot = new ImageView(getContext());
            dot.setPadding(gap, 0, gap, 0);
            indicatorLayout.addView(dot);
        }
        updateIndicator();
    }

    private void updateIndicator() {
        if (indicatorIds == null) {
            return;
        }
        int current = getCurrentItem();
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            ((ImageView) indicatorLayout.getChildAt(i)).setImageResource(indicatorIds[i == current ? 1 : 0]);
        }
    }

    private class BannerPageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return isLooping() ? datas.size() * LOOP_COPIES : datas.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and recreate every page on notifyDataSetChanged,
            // so new data always shows.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each pager position gets a fresh holder and view. setPages sets holderCreator along
            // with the data, and while the list is empty the count is 0, so no page is made before
            // it.
            final int realPosition = toRealPosition(position);
            Holder<T> holder = holderCreator.createHolder();
            View view = holder.createView(getContext());
            holder.updateView(getContext(), realPosition, datas.get(realPosition));
            // The listener receives the realPosition captured here, so all looped copies of an
            // item report the same index.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(realPosition);
                    }
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the page view returned by instantiateItem, which isViewFromObject
            // matches by identity.
            container.removeView((View) object);
        }
    }

    /**
     * The page setImageUrls uses: one image filling the page.
     */
    private static class ImageHolder implements Holder<String> {
        private SmartImageView imageView;

        @Override
        public View createView(Context context) {
            // The holder keeps the view it made and updateView sets that view's URL, so createView
            // must run first.
            imageView = new SmartImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void updateView(Context context, int position, String url) {
            imageView.setImageUrl(url);
        }
    }
}
