package com.elsavia.giftdaily.view.convenientbanner.listener;

/**
 * Told the index, in the list given to setImageUrls, of the banner image that was clicked. The
 * same callback as OnBannerItemClickListener, so ConvenientBanner takes either.
 */
public interface OnBannerClickListener extends OnBannerItemClickListener {
}
