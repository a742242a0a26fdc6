/*
 * Holds the show-report URLs, one string per page: the start page, home, the gift-pack page and
 * the gift page.
 */
package com.elsavia.giftdaily.home.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.giftdaily.abs.AbsResponse;

/**
 * 展现上报组
 */
public class ShowPingUrlResponse extends AbsResponse
{
    @JsonKey(name = "start")
    public String start;     //启动页
    @JsonKey(name = "index")
    public String index;     //首页
    @JsonKey(name = "shop")
    public String shop;      //礼包页
    @JsonKey(name = "gift")
    public String gift;         //礼物页

}
