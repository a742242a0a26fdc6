/*
 * Builds the request for an article keyword search with a page number. The constructor is private,
 * so newInstance is the only way to create one, and each instance turns on encryption mode 1.
 */
package com.elsavia.giftdaily.search.action;

import cn.bd.aide.lib.annotation.Param;

import com.elsavia.giftdaily.abs.AbsAction;

public class ArticleSearchAction extends AbsAction {

    @Param(name = "keyword")
    public String keyword;

    @Param(name = "page")
    public int page;

    private ArticleSearchAction(int page, String keyword) {
        super(4033);
        useEncrypt((byte) 1);
        this.keyword = keyword;
        this.page = page;
    }

    public static ArticleSearchAction newInstance(int page, String keyword) {
        return new ArticleSearchAction(page, keyword);
    }
}
