/*
 * Shop action 1023 that sends a delivery address for a won prize. It carries the prize code as
 * "vd" and the address id, with encryption mode 4. It can only be built through create.
 */
package com.elsavia.giftdaily.lucky.request;

import cn.bd.aide.lib.annotation.RequestParam;

import com.elsavia.giftdaily.abs.AbsShopAction;

public class PrizeRequest extends AbsShopAction {

    @RequestParam(name = "vd")
    public String prizeCode;

    @RequestParam(name = "addressId")
    public long addressId;

    private PrizeRequest(String prizeCode, long addressId) {
        super(1023);
        this.prizeCode = prizeCode;
        this.addressId = addressId;
        useEncrypt((byte) 4);
    }

    public static PrizeRequest create(String prizeCode, long addressId) {
        return new PrizeRequest(prizeCode, addressId);
    }
}
