/*
 * Request that adds a product to the cart: productId, periodId and qty are sent as parameters of
 * those names. The private constructor, reached through newInstance, sets a fixed action code and
 * useEncrypt((byte)4).
 */
package com.elsavia.giftdaily.cart.action;

import cn.bd.aide.lib.annotation.Param;

import com.elsavia.giftdaily.abs.AbsAction;

public class RemoteAddToCartAction extends AbsAction {
    @Param(
            name = "productId"
    )
    public long productId;
    @Param(
            name = "periodId"
    )
    public long periodId;
    @Param(
            name = "qty"
    )
    public long qty;

    private RemoteAddToCartAction(long productId, long periodId, long qty) {
        super(3000);
        this.useEncrypt((byte)4);
        this.productId = productId;
        this.periodId = periodId;
        this.qty = qty;
    }

    public static RemoteAddToCartAction newInstance(long productId, long periodId, long qty) {
        return new RemoteAddToCartAction(productId, periodId, qty);
    }
}
