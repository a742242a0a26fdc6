/*
 * Request with code 58008 that sends a kuid with type fixed to "add". GiftKuidDelAction uses the
 * same code and differs only in the type value.
 */
package com.elsavia.giftdaily.gift.action;

import cn.bd.aide.lib.annotation.RequestParam;

import com.elsavia.giftdaily.abs.AbsGiftAction;

/***
 * 添加kuid
 */
public class GiftKuidAddAction extends AbsGiftAction {

    @RequestParam(name = "kuid")
    public long kuid;

    @RequestParam(name = "type")
    public String type;  //add / del

    private GiftKuidAddAction(long kuid) {
        super(58008);
        useEncrypt((byte) 4);
        this.kuid = kuid;
        // Callers cannot choose the type; this class only ever sends "add".
        type = "add";
    }

    public static GiftKuidAddAction newInstance(long kuid) {
        return new GiftKuidAddAction(kuid);
    }
}
