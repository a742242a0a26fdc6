/*
 * Builds a paged request on the AbsGiftAction base with code 58007 and useEncrypt value 4. Only
 * page is sent as a parameter; there is no page size.
 */
package com.elsavia.giftdaily.personal.action;

import cn.bd.aide.lib.annotation.RequestParam;

import com.elsavia.giftdaily.abs.AbsGiftAction;

public class GiftListAction extends AbsGiftAction {

    /**
     * 页码
     */
    @RequestParam(name = "page")
    public int page;


    private GiftListAction(int page) {
        super(58007);
        this.page = page;
        useEncrypt((byte) 4);
    }

    public static GiftListAction newInstance(int page) {
        return new GiftListAction(page);
    }
}
