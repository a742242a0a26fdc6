/*
 * Shop action 2031 that fetches one page of points prizes, with "status" fixed at 1; PrizeAdapter
 * uses it in MODE_POINT.
 */
package com.elsavia.giftdaily.lucky.request;

import cn.bd.aide.lib.annotation.RequestParam;

import com.elsavia.giftdaily.abs.AbsShopAction;

public class PrizeStatusRequest extends AbsShopAction {

    @RequestParam(name = "status")
    public int status = 1;

    @RequestParam(name = "page")
    public int page;

    public PrizeStatusRequest(int page) {
        super(2031);
        this.page = page;
    }

    public static PrizeStatusRequest create(int page) {
        return new PrizeStatusRequest(page);
    }
}
