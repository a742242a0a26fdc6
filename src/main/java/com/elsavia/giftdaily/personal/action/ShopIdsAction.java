/*
 * Builds a request on the AbsShopAction base carrying a single long under the name ids, with code
 * 2022 and useEncrypt value 4.
 */
package com.elsavia.giftdaily.personal.action;

import cn.bd.aide.lib.annotation.RequestParam;

import com.elsavia.giftdaily.abs.AbsShopAction;

public class ShopIdsAction extends AbsShopAction {
    @RequestParam(name = "ids")
    public long ids;

    public ShopIdsAction(long ids){
        super(2022);
        this.ids = ids;
        useEncrypt((byte) 4);
    }
    public static ShopIdsAction newInstance(long ids){
        return new ShopIdsAction(ids);
    }
}
