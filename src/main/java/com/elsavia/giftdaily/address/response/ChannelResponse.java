/*
 * One channel entry: an integer id and its string value, both read from JSON by name.
 */
package com.elsavia.giftdaily.address.response;

import cn.bd.aide.lib.json.JsonField;

import com.elsavia.giftdaily.abs.AbsResponse;

public class ChannelResponse extends AbsResponse {
    @JsonField(name = "id")
    public int id;//渠道ID

    @JsonField(name = "value")
    public String value;//渠道值
}
