/*
 * Request that sends only a fid under code 58002. It makes no useEncrypt call, so encryption is
 * left as the base class sets it.
 */
package com.elsavia.giftdaily.gift.action;

import cn.bd.aide.lib.annotation.RequestParam;

import com.elsavia.giftdaily.abs.AbsGiftAction;

public class GiftFidQueryAction extends AbsGiftAction {

    @RequestParam(name = "fid")
    public long fid;

    private GiftFidQueryAction(long fid) {
        super(58002);
        this.fid = fid;
    }

    public static GiftFidQueryAction newInstance(long fid) {
        return new GiftFidQueryAction(fid);
    }
}
