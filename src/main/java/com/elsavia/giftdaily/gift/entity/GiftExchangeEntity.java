/*
 * Holds one type and value string pair; GiftDetailResponse keeps a list of these under its info
 * key.
 */
package com.elsavia.giftdaily.gift.entity;

import cn.bd.aide.lib.json.JsonField;

import com.elsavia.giftdaily.abs.AbsResponse;

public class GiftExchangeEntity extends AbsResponse {

    @JsonField(name = "type")
    public String type;
    @JsonField(name = "value")
    public String value;
}
