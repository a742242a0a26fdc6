/*
 * Builds a paged request on the AbsShopAction base with code 2021 and useEncrypt value 4. The
 * constructor always sets type to "all", so callers choose only the page.
 */
package com.elsavia.giftdaily.personal.action;

import cn.bd.aide.lib.annotation.RequestParam;

import com.elsavia.giftdaily.abs.AbsShopAction;

public class ShopTypeListAction extends AbsShopAction{

    @RequestParam(name="type")
    public String type;

    @RequestParam(name="page")
    public int page;

    public ShopTypeListAction(int page){
        super(2021);
        this.page = page;
        type="all";
        useEncrypt((byte) 4);
    }
    public static ShopTypeListAction newInstance(int page){
        return new ShopTypeListAction(page);
    }

}
