/*
 * Request that removes a cart entry named by a single "id" parameter. The id can be given directly
 * or built from productId and periodId joined by an underscore, so 12 and 7 give "12_7". Both
 * paths set the same action code and useEncrypt((byte)4).
 */
package com.elsavia.giftdaily.cart.action;

import cn.bd.aide.lib.annotation.Param;

import com.elsavia.giftdaily.abs.AbsAction;

public class RemoteRemoveFromCartAction extends AbsAction {
    @Param(
            name = "id"
    )
    public String id;

    private RemoteRemoveFromCartAction(long productId, long periodId) {
        super(3001);
        this.id = productId + "_" + periodId;
        this.useEncrypt((byte)4);
    }

    private RemoteRemoveFromCartAction(String id) {
        super(3001);
        this.id = id;
        this.useEncrypt((byte)4);
    }

    public static RemoteRemoveFromCartAction newInstance(long productId, long periodId) {
        return new RemoteRemoveFromCartAction(productId, periodId);
    }

    public static RemoteRemoveFromCartAction newInstance(String id) {
        return new RemoteRemoveFromCartAction(id);
    }
}
