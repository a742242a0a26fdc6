/*
 * Request that sends one fid under code 58040 and calls useEncrypt with 4. Instances come only
 * from newInstance because the constructor is private.
 */
package com.elsavia.giftdaily.gift.action;

import cn.bd.aide.lib.annotation.RequestParam;

import com.elsavia.giftdaily.abs.AbsGiftAction;

public class GiftFidRemoveAction extends AbsGiftAction {

    @RequestParam(name = "fid")
    public long fid;

    private GiftFidRemoveAction(long fid) {
        super(58040);
        this.fid = fid;
        useEncrypt((byte) 4);
    }

    public static GiftFidRemoveAction newInstance(long fid) {
        return new GiftFidRemoveAction(fid);
    }
}
