/*
 * Holds a paged game search request with the query text under key q, the page number, and
 * page_size defaulting to 20. Instances come only from newInstance because the constructor is
 * private.
 */
package com.elsavia.giftdaily.search.action;

import cn.bd.aide.lib.annotation.Param;

import com.elsavia.giftdaily.abs.AbsGameAction;

public class GameSearchPageAction extends AbsGameAction {

    @Param(name = "page_size")
    public int pageSize = 20;

    @Param(name = "q")
    public String query;

    @Param(name = "page")
    public int page;

    private GameSearchPageAction(String query, int page) {
        super(2850);
        this.query = query;
        this.page = page;
    }

    public static GameSearchPageAction newInstance(String query, int page) {
        return new GameSearchPageAction(query, page);
    }
}
