/*
 * Request with code 58005 that sends a fid and a JSON string. The string goes out under the
 * lowercase parameter name "subjson", and useEncrypt is called with 4 before the fields are
 * assigned.
 */
package com.elsavia.giftdaily.gift.action;

import cn.bd.aide.lib.annotation.RequestParam;

import com.elsavia.giftdaily.abs.AbsGiftAction;

public class GiftSubJsonAction extends AbsGiftAction {

    @RequestParam(name = "fid")
    public long fid;

    @RequestParam(name = "subjson")
    public String subJson;


    private GiftSubJsonAction(long fid, String subJson) {
        super(58005);
        useEncrypt((byte) 4);
        this.fid = fid;
        this.subJson = subJson;
    }

    public static GiftSubJsonAction newInstance(long fid, String subJson) {
        return new GiftSubJsonAction(fid, subJson);
    }
}
