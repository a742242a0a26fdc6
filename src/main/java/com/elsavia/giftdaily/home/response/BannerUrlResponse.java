/*
 * Maps a banner link, with the target address in value and the address for reporting clicks in
 * clickpingurl.
 */
package com.elsavia.giftdaily.home.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.giftdaily.abs.AbsResponse;

/**
 *
 * 网址
 */
public class BannerUrlResponse extends AbsResponse
{
    @JsonKey(name = "value")
    public String value;            //网址
    @JsonKey( name = "clickpingurl")
    public String clickpingurl;     //点击上报地址
}
