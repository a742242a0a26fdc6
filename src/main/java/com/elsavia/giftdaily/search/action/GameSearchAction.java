/*
 * Builds a paged game search request carrying the query text, a page number and a page size that
 * stays at 20 unless a caller changes the public field after newInstance.
 */
package com.elsavia.giftdaily.search.action;

import cn.bd.aide.lib.annotation.Param;

import com.elsavia.giftdaily.abs.AbsGameAction;

public class GameSearchAction extends AbsGameAction {
    @Param(name = "page_size")
    public int pageSize = 20;
    @Param(name = "q")
    public String query;
    @Param(name = "page")
    public int page;

    private GameSearchAction(String query, int page) {
        super(2850);
        this.query = query;
        this.page = page;
    }

    public static GameSearchAction newInstance(String query, int page) {
        return new GameSearchAction(query, page);
    }
}
