/*
 * Holds one start-page ad as read from a server response. Each field is bound by the key in its
 * FieldKey annotation, not by its Java name, so url and image are filled from the "url1080" and
 * "img1080" keys. The starttime and endtime values are kept exactly as the server sends them.
 */
package com.elsavia.giftdaily.ad;

import cn.bd.aide.lib.annotation.FieldKey;

import com.elsavia.giftdaily.abs.AbsResponse;
import com.elsavia.giftdaily.home.response.BannerImageResponse;
import com.elsavia.giftdaily.home.response.BannerUrlResponse;
import com.elsavia.giftdaily.home.response.BannerValueResponse;

public class StartPageResponse extends AbsResponse {

    @FieldKey(name = "aid")
    public long aid;

    @FieldKey(name = "endtime")
    public long endtime;

    @FieldKey(name = "starttime")
    public long starttime;

    @FieldKey(name = "title")
    public BannerValueResponse title;

    @FieldKey(name = "url1080")
    public BannerUrlResponse url;

    @FieldKey(name = "timer")
    public int timer;

    @FieldKey(name = "img1080")
    public BannerImageResponse image;
}
