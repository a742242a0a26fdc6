/*
 * Request that sends one fid under code 58010 and calls useEncrypt with 4. Instances come only
 * from newInstance because the constructor is private.
 */
package com.elsavia.giftdaily.gift.action;

import cn.bd.aide.lib.annotation.RequestParam;

import com.elsavia.giftdaily.abs.AbsGiftAction;

public class GiftFidReceiveAction extends AbsGiftAction {

    @RequestParam(name = "fid")
    public long fid;

    private GiftFidReceiveAction(long fid) {
        super(58010);
        this.fid = fid;
        useEncrypt((byte) 4);
    }

    public static GiftFidReceiveAction newInstance(long fid) {
        return new GiftFidReceiveAction(fid);
    }
}
