/*
 * Request with code 58006 that sends a fid and a mobile code. Both values are stored exactly as
 * passed, with no null check, and useEncrypt is called with 4 once both fields are set.
 */
package com.elsavia.giftdaily.gift.action;

import cn.bd.aide.lib.annotation.RequestParam;

import com.elsavia.giftdaily.abs.AbsGiftAction;

public class GiftMobileBindAction extends AbsGiftAction {

    @RequestParam(name = "fid")
    public long fid;

    @RequestParam(name = "mobileCode")
    public String mobileCode;

    public GiftMobileBindAction(long fid, String mobileCode) {
        super(58006);
        this.fid = fid;
        this.mobileCode = mobileCode;
        useEncrypt((byte) 4);
    }

    public static GiftMobileBindAction newInstance(long fid, String mobileCode) {
        return new GiftMobileBindAction(fid, mobileCode);
    }
}
