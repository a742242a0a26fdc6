/*
 * Pager adapter that creates one ImageLoader per URL up front and reuses the same view for a given
 * position each time that page is shown.
 */
package com.elsavia.giftdaily.common;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ImageViewerAdapter extends PagerAdapter {

    private Context context;

    private List<String> imageUrls;

    private List<View> imageLoaders;

    public ImageViewerAdapter(Context context, List<String> imageUrls) {
        super();

        this.context = context;
        this.imageUrls = imageUrls;

        this.imageLoaders = new ArrayList<>();
        for (int i = 0; i < imageUrls.size(); i++) {
            addImageLoader(imageUrls.get(i));
        }

        notifyDataSetChanged();
    }

    protected void addImageLoader(String imageUrl) {
        ImageLoader imageLoader = new ImageLoader(context);
        imageLoaders.add(imageLoader);
    }

    /**
     * Detaches the cached view for that position from the pager; the adapter keeps it for reuse.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView(imageLoaders.get(position));
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    /**
     * Each time a page is shown, its URL is set again on the cached view, which is added to the
     * pager and returned as the page key.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageLoader view = (ImageLoader) imageLoaders.get(position);
        view.setImageUrl(imageUrls.get(position));
        ((ViewPager) container).addView(view, 0);
        return view;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // The key returned by instantiateItem is the view itself, so an identity check is enough.
        return arg0 == arg1;
    }
}
