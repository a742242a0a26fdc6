/*
 * Reply to an order submission, carrying the numeric order id and the order number as text.
 */
package com.elsavia.giftdaily.mall.response;

import cn.bd.aide.lib.json.JsonField;

import com.elsavia.giftdaily.abs.AbsResponse;

public class ProductOrderSubmitResponse extends AbsResponse {

    @JsonField(name = "orderId")
    public long orderId;

    @JsonField(name = "orderNo")
    public String orderNo;

}
