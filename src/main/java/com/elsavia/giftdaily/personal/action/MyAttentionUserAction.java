/*
 * Builds a paged request under code 2005, with or without a user id. Unlike the 2011 request, it
 * makes no useEncrypt call, and its constructors are public.
 */
package com.elsavia.giftdaily.personal.action;

import cn.bd.aide.lib.annotation.RequestParam;

import com.elsavia.giftdaily.abs.AbsAction;

public class MyAttentionUserAction extends AbsAction {

    /**
     * 页码
     */
    @RequestParam(name = "page")
    public int page;

    @RequestParam(name = "uid")
    public long uid;

    /**
     * uid stays 0 here, because only the two-argument constructor sets it.
     */
    public MyAttentionUserAction(int page) {
        super(2005);
        this.page = page;
    }
    public MyAttentionUserAction(int page,long uid) {
        super(2005);
        this.page = page;
        this.uid = uid;
    }

    public static MyAttentionUserAction newInstance(int page) {
        return new MyAttentionUserAction(page);
    }
    public static MyAttentionUserAction newInstance(int page,long uid) {
        return new MyAttentionUserAction(page,uid);
    }
}
