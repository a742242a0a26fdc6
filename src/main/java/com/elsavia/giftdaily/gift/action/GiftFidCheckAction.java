/*
 * Request that sends only a fid under code 58058. Unlike the receive, remove and submit requests,
 * it makes no useEncrypt call.
 */
package com.elsavia.giftdaily.gift.action;

import cn.bd.aide.lib.annotation.RequestParam;

import com.elsavia.giftdaily.abs.AbsGiftAction;

public class GiftFidCheckAction extends AbsGiftAction {

    @RequestParam(name = "fid")
    public long fid;

    private GiftFidCheckAction(long fid) {
        super(58058);
        this.fid = fid;
    }

    public static GiftFidCheckAction newInstance(long fid) {
        return new GiftFidCheckAction(fid);
    }
}
