/*
 * Builds a paged request passed code 2011 with useEncrypt value 1, optionally for a given user.
 * Both constructors are private and are reached through the matching newInstance overload.
 */
package com.elsavia.giftdaily.personal.action;

import cn.bd.aide.lib.annotation.RequestParam;

import com.elsavia.giftdaily.abs.AbsAction;

public class HeAttentionUserAction extends AbsAction {

    /**
     * 页码
     */
    @RequestParam(name = "page")
    public int page;

    @RequestParam(name = "uid")
    public long uid;

    /**
     * Leaves uid at Java's default of 0, since only the two-argument constructor assigns it.
     */
    private HeAttentionUserAction(int page) {
        super(2011);
        this.page = page;
        useEncrypt((byte)1);
    }
    private HeAttentionUserAction(int page,long uid) {
        super(2011);
        this.page = page;
        this.uid = uid;
        useEncrypt((byte)1);
    }

    public static HeAttentionUserAction newInstance(int page) {
        return new HeAttentionUserAction(page);
    }
    public static HeAttentionUserAction newInstance(int page,long uid) {
        return new HeAttentionUserAction(page,uid);
    }
}
