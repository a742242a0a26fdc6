/*
 * Request that sends an order string under the "order" parameter; it is built only through
 * newInstance, with a fixed action code and useEncrypt((byte)4).
 */
package com.elsavia.giftdaily.cart.action;

import cn.bd.aide.lib.annotation.Param;

import com.elsavia.giftdaily.abs.AbsAction;

public class CartSubmitOrderAction extends AbsAction {
    @Param(
            name = "order"
    )
    public String order;

    private CartSubmitOrderAction(String order) {
        super(3005);
        this.order = order;
        this.useEncrypt((byte)4);
    }

    public static CartSubmitOrderAction newInstance(String order) {
        return new CartSubmitOrderAction(order);
    }
}
