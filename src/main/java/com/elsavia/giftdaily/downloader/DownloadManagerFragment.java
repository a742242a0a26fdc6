/*
 * Supplies a three-page tab list in fixed order to AbsTabFragment and passes two signals down to
 * the pages. Becoming visible re-selects the current page so that it loads, and onReady is relayed
 * to the current page only.
 */
package com.elsavia.giftdaily.downloader;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsTabFragment;
import com.elsavia.giftdaily.abs.ViewPagerItem;
import com.elsavia.giftdaily.get.view.ReadyCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的游戏: MainActivity's tab 3. Pages: installed games, downloading records, recently played.
 * The pages are child fragments, so their getParentFragment() is this one.
 */
public class DownloadManagerFragment extends AbsTabFragment implements ReadyCallback {

    @Override
    public List<ViewPagerItem> createTabList() {
        List<ViewPagerItem> list = new ArrayList<>();
        // The order matters: positions 0, 1 and 2 are what mViewPager.getCurrentItem returns and
        // what onPageSelected and onReady index into.
        list.add(new ViewPagerItem(getString(R.string.download_tab_installed), InstalledFragment.class));
        list.add(new ViewPagerItem(getString(R.string.download_tab_downloading), DownloadingFragment.class));
        list.add(new ViewPagerItem(getString(R.string.download_tab_played), GamePlayedFragment.class));
        return list;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The pages were built while this tab was hidden: the current one loads as the tab shows.
        if (isVisibleToUser && mViewPager != null) {
            mAdapter.onPageSelected(mViewPager.getCurrentItem());
        }
    }

    @Override
    public void onReady() {
        // Forwards only to the current page, and only if that page implements ReadyCallback.
        if (mViewPager != null && (mAdapter.getItem(mViewPager.getCurrentItem()) instanceof ReadyCallback)) {
            ((ReadyCallback) mAdapter.getItem(mViewPager.getCurrentItem())).onReady();
        }
    }
}
