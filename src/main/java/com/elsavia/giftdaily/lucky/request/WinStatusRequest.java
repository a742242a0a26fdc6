/*
 * Shop action 2032 that fetches one page of wheel-turn prizes, with "winStatus" fixed at 1;
 * PrizeAdapter uses it in MODE_WIN.
 */
package com.elsavia.giftdaily.lucky.request;

import cn.bd.aide.lib.annotation.RequestParam;

import com.elsavia.giftdaily.abs.AbsShopAction;

public class WinStatusRequest extends AbsShopAction {

    @RequestParam(name = "winStatus")
    public int winStatus = 1;

    @RequestParam(name = "page")
    public int page;

    public WinStatusRequest(int page) {
        super(2032);
        this.page = page;
    }

    public static WinStatusRequest create(int page) {
        return new WinStatusRequest(page);
    }
}
