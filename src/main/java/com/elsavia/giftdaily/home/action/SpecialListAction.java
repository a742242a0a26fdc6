package com.elsavia.giftdaily.home.action;

import com.elsavia.giftdaily.abs.AbsGameAction;

/**
 * 2600 专题列表
 */

public class SpecialListAction extends AbsGameAction {


    @cn.bd.aide.lib.b.a(a = "page_size")
    public int pageSize = 10;


    @cn.bd.aide.lib.b.a(a = "site_id")
    public int siteId;

    @cn.bd.aide.lib.b.a(a = "special_type")
    public int specialType;

    @cn.bd.aide.lib.b.a(a = "page")
    public int page;


    /**
     * page is supplied by the paging adapter through onNewRequest.
     */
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
