/*
 * Request with code 58008 that sends a kuid with type fixed to "del". It mirrors
 * GiftKuidAddAction, which sends "add" under the same code.
 */
package com.elsavia.giftdaily.gift.action;

import cn.bd.aide.lib.annotation.RequestParam;

import com.elsavia.giftdaily.abs.AbsGiftAction;

public class GiftKuidDelAction extends AbsGiftAction {

    @RequestParam(name = "kuid")
    public long kuid;

    @RequestParam(name = "type")
    public String type;  //add / del

    private GiftKuidDelAction(long kuid) {
        super(58008);
        useEncrypt((byte) 4);
        this.kuid = kuid;
        // The type is hard-wired here, so this class always sends "del".
        type = "del";
    }

    public static GiftKuidDelAction newInstance(long kuid) {
        return new GiftKuidDelAction(kuid);
    }
}
