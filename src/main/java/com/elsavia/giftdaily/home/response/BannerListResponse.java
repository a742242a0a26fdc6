/*
 * Groups the banner payloads for several screens, each parsed into a BannerResponse, together with
 * the set of show-report URLs.
 */
package com.elsavia.giftdaily.home.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.giftdaily.abs.AbsResponse;

public class BannerListResponse extends AbsResponse
{
    @JsonKey(name = "showpingurl")
    public ShowPingUrlResponse  mShowPingUrl;               //展现上报组
    @JsonKey(name = "index_banner_app")
    public BannerResponse  mHomeBanner;                     //首页banner
    /**
     * Read from the index_carousel_app key, so this field holds the home carousel slots despite
     * its name.
     */
    @JsonKey(name = "index_carousel_app")
    public BannerResponse  mHomeImage;                      //首页图片
    @JsonKey(name = "shop_banner_app")
    public BannerResponse  mShopBanner;                     //礼包banner
    @JsonKey(name = "shop_detail_banner_a")
    public BannerResponse  mShopDetailBanner;               //礼包详情banner
}
