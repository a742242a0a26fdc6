/*
 * Feeds a ViewPager from a list of fragments supplied by the caller, attaching arguments as each
 * fragment is requested. A bundle set for a specific position wins over the shared bundle; with
 * neither, the fragment's arguments stay as they are. setFragments detaches the previous fragments
 * from the FragmentManager before it swaps the list and notifies the pager, so old and new pages
 * are not attached together.
 */
package com.elsavia.giftdaily.abs;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;

import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragmentList = null;
    private FragmentManager mFragmentManager;

    /**
     * Per-position argument bundles, keyed by pager position; setBundle(int, Bundle) fills it.
     */
    private SparseArray<Bundle> mArgs = new SparseArray<Bundle>();
    private Bundle mArg;

    public TabPagerAdapter(FragmentManager fm) {
        super(fm);
        mFragmentManager = fm;
    }

    public int getCount() {
        // Returns zero before setFragments, so the pager asks for no items while the list is null.
        return mFragmentList == null ? 0 : mFragmentList.size();
    }

    public Fragment getItem(int position) {
        Fragment f = mFragmentList.get(position);

        // 检查找出要设置的参数
        if (mArgs.get(position) != null) {
            f.setArguments(mArgs.get(position));
        } else {
            if (mArg != null) {
                f.setArguments(mArg);
            }
        }

        return f;
    }

    public void setBundle(int pos, Bundle args) {
        mArgs.put(pos, args);
    }

    public void setBundle(Bundle args) {
        mArg = args;
    }

    public void setFragments(List<Fragment> f) {
        if (mFragmentList != null) {
            FragmentTransaction ft = mFragmentManager.beginTransaction();
            for (Fragment fragment : mFragmentList) {
                ft.remove(fragment);
            }

            ft.commit();
            // Runs the removals now, so the old fragments are gone before the pager rebuilds from
            // the new list.
            mFragmentManager.executePendingTransactions();
        }

        mFragmentList = f;
        notifyDataSetChanged();
    }
}
