/*
 * The response to OrderNoAction: order info, a card parsed from "shippingAddressInfo", the carrier
 * name, the tracking number and the express log list. CardDetailActivity, ExpressDetailActivity
 * and ExpressLogAdapter all read this type.
 */
package com.elsavia.giftdaily.order;

import cn.bd.aide.lib.json.JsonField;

import com.elsavia.giftdaily.abs.AbsResponse;
import com.elsavia.giftdaily.personal.respone.OrderResponse;

import java.util.List;

/**
 * 物流查询
 */

public class ShippingDetailResponse extends AbsResponse {
    @JsonField(name = "orderInfo")
    public OrderResponse mOrder;

    @JsonField(name = "shippingAddressInfo")
    public CardResponse mCard;

    @JsonField(name = "expressNo")
    public String expressNo;

    @JsonField(name = "expressName")
    public String expressName;

    @JsonField(name = "expressLog")
    public List<ExpressLogResponse> expressLogs;
}
