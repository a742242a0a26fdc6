/*
 * Builds a paged request for the installed game list; the caller supplies the page, and the action
 * code and page size stay fixed.
 */
package com.elsavia.giftdaily.downloader.action;

import cn.bd.aide.lib.annotation.ParamKey;

import com.elsavia.giftdaily.abs.AbsGameAction;

public class InstalledGameListAction extends AbsGameAction {

    @ParamKey(name = "page")
    public int page;

    @ParamKey(name = "page_size")
    public int pageSize;

    private InstalledGameListAction(int page) {
        super(2112);
        this.page = page;
        // Every page asks for 20 entries; no factory parameter can change this.
        this.pageSize = 20;
    }

    public static InstalledGameListAction newInstance(int page) {
        return new InstalledGameListAction(page);
    }
}
