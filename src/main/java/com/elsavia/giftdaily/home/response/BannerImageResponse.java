/*
 * Maps one banner slot's image object from JSON, keeping only the picture address in imgurl.
 */
package com.elsavia.giftdaily.home.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.giftdaily.abs.AbsResponse;

/**
 * 图片
 *
 */
public class BannerImageResponse extends AbsResponse
{
    @JsonKey(name = "imgurl")
    public String imgurl;            //图片
}
