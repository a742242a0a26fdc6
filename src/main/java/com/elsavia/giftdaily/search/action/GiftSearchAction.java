/*
 * Builds a gift keyword search request with the keyword under wd, a page number and a limit that
 * defaults to 20. No encryption call is made here.
 */
package com.elsavia.giftdaily.search.action;

import cn.bd.aide.lib.annotation.Param;

import com.elsavia.giftdaily.abs.AbsGiftAction;

public class GiftSearchAction extends AbsGiftAction {

    @Param(name = "limit")
    public int pageLimit = 20;

    @Param(name = "wd")
    public String keyword;

    @Param(name = "page")
    public int page;

    private GiftSearchAction(String keyword, int page) {

        super(58041);
        this.keyword = keyword;
        this.page = page;
    }

    public static GiftSearchAction newInstance(String keyword, int page) {

        return new GiftSearchAction(keyword, page);
    }

}
