/*
 * Wraps the single string value of one banner attribute, such as its type, title, id or keyword.
 */
package com.elsavia.giftdaily.home.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.giftdaily.abs.AbsResponse;

/**
 * banner  对应关键字  type  value
 */
public class BannerValueResponse extends AbsResponse
{
    @JsonKey(name = "value")
    public String value;
}
