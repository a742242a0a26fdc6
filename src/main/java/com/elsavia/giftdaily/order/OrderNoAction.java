/*
 * Builds a request with code 3003 that carries a single order number as the orderNo parameter and
 * calls useEncrypt with mode 4.
 */
package com.elsavia.giftdaily.order;

import cn.bd.aide.lib.annotation.RequestParam;

import com.elsavia.giftdaily.abs.AbsShopAction;

public class OrderNoAction extends AbsShopAction {
    @RequestParam(name = "orderNo")
    public String orderNo;

    public OrderNoAction(String orderNo) {
        super(3003);
        this.orderNo = orderNo;
        useEncrypt((byte) 4);
    }

    public static OrderNoAction newInstance(String orderNo) {
        return new OrderNoAction(orderNo);
    }
}
