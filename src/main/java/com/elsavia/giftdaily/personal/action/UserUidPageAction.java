/*
 * Builds a paged request on the AbsUserAction base for one user, with code 60045, useEncrypt value
 * 1, and a limit of 20 from its initializer. The factory takes uid first, then page.
 */
package com.elsavia.giftdaily.personal.action;

import cn.bd.aide.lib.annotation.RequestParam;

import com.elsavia.giftdaily.abs.AbsUserAction;

public class UserUidPageAction extends AbsUserAction {

    @RequestParam(name = "limit")
    public int limit = 20;

    @RequestParam(name = "page")
    public int page;

    @RequestParam(name = "uid")
    public long uid;

    public UserUidPageAction(long uid, int page) {
        super(60045);
        this.page = page;
        this.uid = uid;
        useEncrypt((byte) 1);
    }

    public static UserUidPageAction newInstance(long uid, int page) {
        return new UserUidPageAction(uid, page);
    }

}
