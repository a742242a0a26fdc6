/*
 * Pager adapter that turns a list of data items into one page view per item, built up front.
 * setList discards the old views, gets a HeadItemController for each item through
 * onNewItemController, inflates and binds its view, and notifies the pager; the pager then adds
 * and removes those same view objects as pages.
 */
package com.elsavia.giftdaily.abs;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsPagerAdapter<T> extends PagerAdapter {
    protected List<T> mList = new ArrayList<T>();
    protected List<View> views = new ArrayList<View>();
    
    protected int defaultImageResId = 0;
    protected Context mContext = null;
    
    public AbsPagerAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        // The count follows the built views, not mList, so items only count after setList has run.
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }
    
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }
    
    /**
     * The stored view itself is returned as the page key, which is why isViewFromObject compares
     * by identity.
     */
    @Override
    public Object instantiateItem(View view, int position) {
        ((ViewPager) view).addView(views.get(position), 0);
        return views.get(position);
    }
    
    public void setDefaultView(int layoutId) {
        defaultImageResId = layoutId;
    }
    
    /**
     * The given list is kept by reference, not copied, and must not be null because its size is
     * read.
     */
    public void setList(List<T> list) {
        views.clear();
        mList = list;
        
        int size = mList.size();
        for (int i = 0; i < size; i++) {
            setItem(mList.get(i));
        }
        notifyDataSetChanged();
    }
    
    protected void setItem(T item) {
        HeadItemController<T> controller = onNewItemController(defaultImageResId);
        View v = controller.inflate(mContext);
        views.add(v);
        controller.bind(mContext, item, v);
    }
    
    public abstract HeadItemController<T> onNewItemController(int layoutId);
}
