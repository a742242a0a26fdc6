/*
 * Mirrors the gift-list request with code 58038. A private constructor sets page and useEncrypt
 * value 4, so newInstance is the only way to build one.
 */
package com.elsavia.giftdaily.personal.action;

import cn.bd.aide.lib.annotation.RequestParam;

import com.elsavia.giftdaily.abs.AbsGiftAction;

public class GiftPageAction extends AbsGiftAction {

    /**
     * 页码
     */
    @RequestParam(name = "page")
    public int page;


    private GiftPageAction(int page) {
        super(58038);
        this.page = page;
        useEncrypt((byte) 4);
    }

    public static GiftPageAction newInstance(int page) {
        return new GiftPageAction(page);
    }
}
