/*
 * Builds a paged request on the AbsUserAction base with code 60013 and useEncrypt value 4. limit
 * starts at 20 from its initializer, and only page comes from the caller.
 */
package com.elsavia.giftdaily.personal.action;

import cn.bd.aide.lib.annotation.RequestParam;

import com.elsavia.giftdaily.abs.AbsUserAction;

public class UserLimitListAction extends AbsUserAction {

    @RequestParam(name="limit")
    public int limit = 20;

    @RequestParam(name="page")
    public int page;

    public UserLimitListAction(int page) {
        super(60013);
        this.page = page;
        useEncrypt((byte) 4);
    }

    public static UserLimitListAction newInstance(int page) {
        return new UserLimitListAction(page);
    }

}
