/*
 * Holds the card number parsed from the JSON field cardNo.
 */
package com.elsavia.giftdaily.order;

import cn.bd.aide.lib.json.JsonField;

import com.elsavia.giftdaily.abs.AbsResponse;

/**
 * 卡密内容
 *
 */

public class CardResponse extends AbsResponse {
    @JsonField(name = "cardNo")
    public String cardNo;
}
