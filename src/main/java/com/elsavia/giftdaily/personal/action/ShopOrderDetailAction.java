/*
 * Builds a request on the AbsShopAction base for one order, identified by the string orderNo, with
 * code 3004 and useEncrypt value 4.
 */
package com.elsavia.giftdaily.personal.action;

import cn.bd.aide.lib.annotation.RequestParam;

import com.elsavia.giftdaily.abs.AbsShopAction;

public class ShopOrderDetailAction extends AbsShopAction {

    @RequestParam(name = "orderNo")
    public String orderNo;

    public ShopOrderDetailAction(String orderNo){
        super(3004);
        this.orderNo = orderNo;
        useEncrypt((byte) 4);
    }
    public static ShopOrderDetailAction newInstance(String orderNo){
        return new ShopOrderDetailAction(orderNo);
    }
}
