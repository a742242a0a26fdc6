/*
 * Shows a three-page swipeable first-run guide. initView inflates the layout, builds all page
 * views up front into pageViews and hands them to a ViewPager through an inner adapter that
 * attaches and detaches those same views. A tap on the last page saves the guide state through
 * GuidePreference and closes the activity.
 */
package com.elsavia.giftdaily;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import cn.bd.aide.lib.util.ActivityLauncher;

import com.elsavia.giftdaily.abs.AbsActivity;

import java.util.ArrayList;

public class FirstGuideActivity extends AbsActivity {

    private ViewPager viewPager;
    private PagerAdapter pagerAdapter;

    private ArrayList<View> pageViews = new ArrayList<>();

    /**
     * Indexes 0 to 2 each map to one guide layout, and any other index returns null. Only the
     * third page gets a click listener, so tapping is the way out of the guide only on the last
     * page.
     */
    private View createGuidePage(int index) {
        View result = null;
        switch (index) {
            case 0:
                result = LayoutInflater.from(this).inflate(R.layout.activity_guide_1_layout, null);
                break;
            case 1:
                result = LayoutInflater.from(this).inflate(R.layout.activity_guide_2_layout, null);
                break;
            case 2:
                result = LayoutInflater.from(this).inflate(R.layout.activity_guide_3_layout, null);
                result.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finishGuide();
                    }
                });
                break;
        }
        return result;
    }

    private void initPages() {
        // The count of 3 must match the cases in createGuidePage; a larger count would put null
        // entries into pageViews.
        for (int i = 0; i < 3; i++) {
            pageViews.add(createGuidePage(i));
        }
    }

    public static void start(Context ctx) {
        ActivityLauncher.startActivity(ctx, FirstGuideActivity.class);
    }

    private void finishGuide() {
        // Stores the value from currentGuideState before closing, so the save happens while the
        // activity is still alive.
        GuidePreference.saveGuideState(this, GuidePreference.currentGuideState());
        finish();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_first_guide_layout);
        // Pages must exist before the adapter is set, because getCount reads the size of
        // pageViews.
        initPages();

        viewPager = (ViewPager) findViewById(R.id.pager);
        pagerAdapter = new GuidePagerAdapter();
        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * Pages are built once and reused. instantiateItem attaches the prebuilt view and returns that
     * same view as the page key, and destroyItem only detaches it. isViewFromObject can then
     * compare by identity.
     */
    private class GuidePagerAdapter extends PagerAdapter {

        @Override
        public void destroyItem(View view, int position, Object object) {
            ((ViewPager) view).removeView(pageViews.get(position));
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public Object instantiateItem(View view, int position) {
            ((ViewPager) view).addView(pageViews.get(position));
            return pageViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }
    }
}
