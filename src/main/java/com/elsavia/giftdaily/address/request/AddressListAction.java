/*
 * A parameterless request for the address list, built only through create; its constructor calls
 * useEncrypt with 4.
 */
package com.elsavia.giftdaily.address.request;

import com.elsavia.giftdaily.abs.AbsShopAction;

/**
 *
 *　请求查看地址列表
 */
public class AddressListAction extends AbsShopAction {

    private  AddressListAction(){
        super(2001);
        useEncrypt((byte) 4);
    }
    public static AddressListAction create(){
        return new AddressListAction();
    }
}
