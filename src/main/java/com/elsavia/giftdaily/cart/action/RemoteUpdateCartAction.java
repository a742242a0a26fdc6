/*
 * Request that changes a cart line's quantity: productId, periodId and an int qty are sent under
 * those names. The private constructor behind newInstance sets a fixed action code and
 * useEncrypt((byte)4).
 */
package com.elsavia.giftdaily.cart.action;

import cn.bd.aide.lib.annotation.Param;

import com.elsavia.giftdaily.abs.AbsAction;

public class RemoteUpdateCartAction extends AbsAction {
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
    public int qty;

    private RemoteUpdateCartAction(long productId, long periodId, int qty) {
        super(3003);
        this.productId = productId;
        this.periodId = periodId;
        this.qty = qty;
        this.useEncrypt((byte)4);
    }

    public static RemoteUpdateCartAction newInstance(long productId, long periodId, int qty) {
        return new RemoteUpdateCartAction(productId, periodId, qty);
    }
}
