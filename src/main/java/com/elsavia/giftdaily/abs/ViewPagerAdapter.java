/*
 * Turns ViewPagerItem entries into fragments once per setList and keeps items and fragments in two
 * parallel lists indexed by page. Page n therefore maps to the nth item's title and fragment. The
 * pager's owner must call onPageSelected for the visibility hints to follow the pages.
 */
package com.elsavia.giftdaily.abs;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

/**
 * A TabPagerAdapter built from ViewPagerItems: each item's class is made into one fragment when
 * the list is set, so getItem always returns that same fragment, and the item's title is the page
 * title the tab indicators show. Bundles set with setBundle are applied as in TabPagerAdapter.
 */
public class ViewPagerAdapter extends TabPagerAdapter {

    private List<ViewPagerItem> mItems = new ArrayList<ViewPagerItem>();
    private List<Fragment> mFragments = new ArrayList<Fragment>();

    public ViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setList(List<ViewPagerItem> items) {
        // Built in a local list first, so if one class cannot be made, the exception leaves the
        // earlier items and fragments in place.
        List<Fragment> fragments = new ArrayList<Fragment>();
        for (ViewPagerItem item : items) {
            try {
                // newInstance needs a public no-argument constructor; a failure is rethrown
                // unchecked with the class in its message.
                fragments.add(item.clz.newInstance());
            } catch (Exception e) {
                throw new RuntimeException("cannot create " + item.clz, e);
            }
        }
        mItems = items;
        mFragments = fragments;
        setFragments(fragments);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mItems.get(position).title;
    }

    /**
     * Marks the fragment of the given page as the one the user sees and the others as hidden,
     * so a page that loads when it becomes visible does so even when the pager did not select it.
     */
    public void onPageSelected(int position) {
        for (int i = 0; i < mFragments.size(); i++) {
            // Example: with three pages and position 1, fragments 0 and 2 get false and fragment 1
            // gets true.
            mFragments.get(i).setUserVisibleHint(i == position);
        }
    }
}
