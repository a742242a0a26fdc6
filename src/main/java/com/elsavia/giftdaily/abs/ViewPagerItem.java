/*
 * Pairs a tab title with a fragment class. The raw Class is stored unchecked, so callers must pass
 * a Fragment subclass.
 */
package com.elsavia.giftdaily.abs;

import android.support.v4.app.Fragment;

public class ViewPagerItem {

    public String title;
    public Class<Fragment> clz;

    @SuppressWarnings({"unchecked", "rawtypes"})
    public ViewPagerItem(String title, Class clz) {
        this.title = title;
        this.clz = clz;
    }
}
