/*
 * Describes one page of the order list as a request with code 3001. It carries page and type as
 * request parameters, and OrderListAdapter creates one through newInstance for each page it loads.
 */
package com.elsavia.giftdaily.order;

import cn.bd.aide.lib.annotation.RequestParam;

import com.elsavia.giftdaily.abs.AbsShopAction;

public class OrderListAction extends AbsShopAction {

    @RequestParam(name = "page")
    public int page;

    @RequestParam(name = "type")
    public String type;

    public OrderListAction(int page, String type) {
        super(3001);
        this.page = page;
        this.type = type;
        useEncrypt((byte) 4);
    }

    public static OrderListAction newInstance(int page, String type) {
        return new OrderListAction(page, type);
    }
}
