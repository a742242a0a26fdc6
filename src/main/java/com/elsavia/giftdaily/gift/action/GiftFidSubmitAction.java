/*
 * Request that sends one fid under code 58004 and calls useEncrypt with 4. Both its constructor
 * and newInstance are public.
 */
package com.elsavia.giftdaily.gift.action;

import cn.bd.aide.lib.annotation.RequestParam;

import com.elsavia.giftdaily.abs.AbsGiftAction;

public class GiftFidSubmitAction extends AbsGiftAction {

    @RequestParam(name = "fid")
    public long fid;

    public GiftFidSubmitAction(long fid) {
        super(58004);
        this.fid = fid;
        useEncrypt((byte) 4);
    }

    public static GiftFidSubmitAction newInstance(long fid) {
        return new GiftFidSubmitAction(fid);
    }
}
