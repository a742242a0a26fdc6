/*
 * Called once for every page the banner builds, giving each page its own Holder.
 */
package com.elsavia.giftdaily.view.convenientbanner.holder;

/**
 * Makes a new Holder for each banner page.
 */
public interface BannerHolderCreator<H> {
    H createHolder();
}
