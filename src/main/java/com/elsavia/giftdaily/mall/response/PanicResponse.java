/*
 * Top-level panic-buy reply: the sessions come from the panicBuying key and the products from the
 * products key.
 */
package com.elsavia.giftdaily.mall.response;

import cn.bd.aide.lib.json.JsonField;

import com.elsavia.giftdaily.abs.AbsResponse;

import java.util.List;

public class PanicResponse extends AbsResponse {
    @JsonField(name = "panicBuying")
    public List<PanicBuyResponse> panicBuys;
    @JsonField(name = "products")
    public List<PanicProductResponse> products;
}
