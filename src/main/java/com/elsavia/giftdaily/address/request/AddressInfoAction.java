/*
 * A parameterless request built only through create; its constructor does not call useEncrypt.
 */
package com.elsavia.giftdaily.address.request;

import com.elsavia.giftdaily.abs.AbsShopAction;

public class AddressInfoAction extends AbsShopAction {

    private AddressInfoAction() {
        super(4017);
    }

    public static AddressInfoAction create(){
        return new AddressInfoAction();
    }
}
