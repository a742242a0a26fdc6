/*
 * Supplies ViewPager pages from a prepared view list. Every page but the last is a ratio image
 * loaded from the URL at the same index. The last is a layout whose rotating arrow and caption are
 * captured here for the banner to animate, so the getters return them only after that last page
 * has been instantiated.
 */
package com.elsavia.giftdaily.mall.productbanner;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bd.aide.lib.view.imageview.RatioImageView;

import com.elsavia.giftdaily.R;

import java.util.List;

public class P_PagerAdapter extends PagerAdapter {

    private TextView describeText; // 显示底部文字提示

    private ImageView rotateIndicator;

    private List<String> imageUrls; //图片列表
    private List<View> pageViews;

    public ImageView getRotateIndicator() {
        return rotateIndicator;
    }

    public TextView getDescribeText() {
        return describeText;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(pageViews.get(position));
    }


    @Override
    public int getCount() {
        return pageViews.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // With 4 views, positions 0 to 2 show imageUrls 0 to 2 and position 3 is the tail layout,
        // so the URL list needs one entry per non-tail page.
        if (position != pageViews.size() - 1) {
            ((RatioImageView) pageViews.get(position)).setImageUrl(imageUrls.get(position));
        } else {
            View view = pageViews.get(position);
            rotateIndicator = (ImageView) view.findViewById(R.id.rotate_indicate);
            describeText = (TextView) view.findViewById(R.id.text_describe);
        }
        container.addView(pageViews.get(position));
        return pageViews.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
