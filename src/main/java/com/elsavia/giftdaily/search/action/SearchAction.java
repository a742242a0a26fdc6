/*
 * Builds a paged keyword search request whose page size defaults to 20. The constructor is public,
 * so newInstance is only a shorthand for it.
 */
package com.elsavia.giftdaily.search.action;

import cn.bd.aide.lib.annotation.Param;

import com.elsavia.giftdaily.abs.AbsAction;

public class SearchAction extends AbsAction {
    @Param(name = "pageSize")
    public int pageSize = 20;
    @Param(name = "page")
    public int page;
    @Param(name = "keyword")
    public String keyword;

    public SearchAction(int page, String keyword) {
        super(1002);
        this.page = page;
        this.keyword = keyword;
    }

    public static SearchAction newInstance(int page, String keyword) {
        return new SearchAction(page, keyword);
    }
}
