/*
 * Builds a request object that carries a page number and a credit value as annotated request
 * parameters.
 */
package com.elsavia.giftdaily.mall.action;

import cn.bd.aide.lib.annotation.RequestParam;

import com.elsavia.giftdaily.abs.AbsShopAction;

public class CreditPageAction extends AbsShopAction {

    @RequestParam(name = "page")
    public int page;
    @RequestParam(name = "credit")
    public int credit;

    /**
     * Private, so newInstance is the only way to create one; the fixed code 1007 is passed to the
     * base class before both values are stored.
     */
    private CreditPageAction(int page, int credit) {
        super(1007);
        this.page = page;
        this.credit = credit;
    }

    public static CreditPageAction newInstance(int page, int credit) {
        return new CreditPageAction(page, credit);
    }

}
