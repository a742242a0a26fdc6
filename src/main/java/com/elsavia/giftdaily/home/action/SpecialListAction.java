/*
 * Builds request 2600 for one page of a special list filtered by site_id and special_type, using
 * encryption mode 1.
 */
package com.elsavia.giftdaily.home.action;

import cn.bd.aide.lib.annotation.ActionParam;

import com.elsavia.giftdaily.abs.AbsGameAction;

/**
 * 2600 专题列表
 */

public class SpecialListAction extends AbsGameAction {


    /**
     * Always sent as 10, because no constructor changes it; SpecialListAdapter's last-page check
     * also counts 10 items per page.
     */
    @ActionParam(key = "page_size")
    public int pageSize = 10;


    @ActionParam(key = "site_id")
    public int siteId;

    @ActionParam(key = "special_type")
    public int specialType;

    @ActionParam(key = "page")
    public int page;


    public SpecialListAction(int siteId, int specialType, int page) {
        super(2600);
        this.siteId = siteId;
        this.specialType = specialType;
        this.page = page;
        useEncrypt((byte) 1);
    }

    public static SpecialListAction newInstance(int siteId, int specialType, int page ){

        return new SpecialListAction(siteId,specialType, page);
    }
}
