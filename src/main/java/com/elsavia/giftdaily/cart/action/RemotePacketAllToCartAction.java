/*
 * Request with productId, periodId and qty parameters under its own action code, separate from the
 * plain add-to-cart request. newInstance calls the private constructor, which also sets
 * useEncrypt((byte)4).
 */
package com.elsavia.giftdaily.cart.action;

import cn.bd.aide.lib.annotation.Param;

import com.elsavia.giftdaily.abs.AbsAction;

public class RemotePacketAllToCartAction extends AbsAction {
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

    private RemotePacketAllToCartAction(long productId, long periodId, long qty) {
        super(3007);
        this.productId = productId;
        this.periodId = periodId;
        this.qty = qty;
        this.useEncrypt((byte)4);
    }

    public static RemotePacketAllToCartAction newInstance(long productId, long periodId, long qty) {
        return new RemotePacketAllToCartAction(productId, periodId, qty);
    }
}
