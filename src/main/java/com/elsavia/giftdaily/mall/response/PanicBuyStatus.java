/*
 * Nested status of a panic-buy session, with an id, display text and a code.
 */
package com.elsavia.giftdaily.mall.response;

import cn.bd.aide.lib.json.JsonField;

import com.elsavia.giftdaily.abs.AbsResponse;

public class PanicBuyStatus extends AbsResponse {
    /**
     * This field reads the JSON key codesoon, not code.
     */
    @JsonField(name = "codesoon")
    public String code;
    @JsonField(name = "id")
    public int id;
    @JsonField(name = "text")
    public String text;

}
