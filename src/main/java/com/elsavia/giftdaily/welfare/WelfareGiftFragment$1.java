/*
 * Runnable that builds and shows an overlay guide anchored on the fragment's search view, using
 * the activity and fragment passed to its constructor. It reads fragment.searchView and
 * fragment.headerView, so it must run after the fragment has initialised its views. The built
 * overlay is stored back in fragment.guide, and dismissing it makes the header show its integral
 * hint.
 */
package com.elsavia.giftdaily.welfare;

import android.app.Activity;

import cn.bd.aide.lib.util.ScreenUtils;

import com.elsavia.giftdaily.view.guide.GuideBuilder;
import com.elsavia.giftdaily.view.guide.pages.WelfareSearchGuide;

class WelfareGiftFragment$1 implements Runnable {
    Activity activity;
    WelfareGiftFragment fragment;

    WelfareGiftFragment$1(Activity activity, WelfareGiftFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(fragment.searchView).setTag("mSearchIv").setDelay(200).
                setCancelable(true).setShowArrow(false);

        builder.setListener(new GuideBuilder.GuideListener(){
            @Override
            public void onShow() {

            }

            @Override
            public void onDismiss() {
                fragment.headerView.showIntegralHint();
            }
        });
        // The page height is the search view's measured height converted from px to dp, and that
        // height is 0 until the view has been laid out.
        builder.addPage(new WelfareSearchGuide(ScreenUtils.pxToDp(activity, fragment.searchView.getHeight())));
        fragment.guide = builder.build();
        fragment.guide.setAnimated(false);
        fragment.guide.show(activity);
    }
}
