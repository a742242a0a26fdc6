/*
 * Receives the list index, which is the same for every looped copy of a page.
 */
package com.elsavia.giftdaily.view.convenientbanner.listener;

/**
 * Told the index, in the list given to setPages, of the banner page that was clicked.
 */
public interface OnBannerItemClickListener {
    void onItemClick(int position);
}
