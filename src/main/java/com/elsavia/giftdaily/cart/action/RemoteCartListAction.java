/*
 * Parameterless request for the cart list, made through newInstance with a fixed action code and
 * useEncrypt((byte)4).
 */
package com.elsavia.giftdaily.cart.action;

import com.elsavia.giftdaily.abs.AbsAction;

public class RemoteCartListAction extends AbsAction {
    private RemoteCartListAction() {
        super(3008);
        this.useEncrypt((byte)4);
    }

    public static RemoteCartListAction newInstance() {
        return new RemoteCartListAction();
    }
}
