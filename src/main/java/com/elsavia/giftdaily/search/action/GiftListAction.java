/*
 * Builds a paged gift list request that can be filtered by gift id, fid, keyword or a mix of them.
 * Four private constructors back four newInstance overloads. Each constructor sets only its own
 * arguments, so the other fields keep their defaults: 0 for the ids, null for the keyword and 20
 * for the limit.
 */
package com.elsavia.giftdaily.search.action;

import cn.bd.aide.lib.annotation.Param;

import com.elsavia.giftdaily.abs.AbsGiftAction;

public class GiftListAction extends AbsGiftAction {

    @Param(name = "limit")
    public int pageLimit = 20;

    @Param(name = "page")
    public int page;

    @Param(name = "gid")
    public long giftId;

    @Param(name = "fid")
    public long fid;

    @Param(name = "wd")
    public String keyword;

    private GiftListAction(long giftId, int page) {

        super(58011);
        this.page = page;
        this.giftId = giftId;
    }

    /**
     * Same as the two-argument id form, except that fid is also set.
     */
    private GiftListAction(long giftId, long fid, int page) {

        super(58011);
        this.page = page;
        this.giftId = giftId;
        this.fid = fid;
    }

    /**
     * Keyword-only form: newInstance("abc", 2) gives page 2 and keyword abc, while giftId and fid
     * stay at 0.
     */
    private GiftListAction(String keyword, int page) {

        super(58011);
        this.keyword = keyword;
        this.page = page;
    }

    private GiftListAction(String keyword, long giftId, long fid, int page) {

        super(58011);
        this.page = page;
        this.giftId = giftId;
        this.fid = fid;
        this.keyword = keyword;
    }


    public static GiftListAction newInstance(long giftId, int page) {

        return new GiftListAction(giftId, page);
    }

    public static GiftListAction newInstance(long giftId, long fid, int page) {

        return new GiftListAction(giftId, fid, page);
    }

    public static GiftListAction newInstance(String keyword, int page) {

        return new GiftListAction(keyword, page);
    }

    public static GiftListAction newInstance(String keyword, long giftId, long fid, int page) {

        return new GiftListAction(keyword, giftId, fid, page);
    }
}
