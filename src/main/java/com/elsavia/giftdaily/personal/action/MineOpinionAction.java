/*
 * Builds a paged request with code 4032, useEncrypt value 1, a pageSize of 10, and the uid of the
 * account held by AccountManager.
 */
package com.elsavia.giftdaily.personal.action;

import cn.bd.aide.lib.annotation.RequestParam;

import com.elsavia.giftdaily.abs.AbsAction;
import com.elsavia.giftdaily.account.AccountManager;

public class MineOpinionAction extends AbsAction {

    @RequestParam(name = "pageSize")
    public int pageSize = 10;
    @RequestParam(name = "page")
    public int page;
    @RequestParam(name = "uid")
    public int uid;

    public MineOpinionAction(int page) {
        super(4032);
        this.page = page;
        // The uid is read once at construction, so an action built before a login or account
        // switch keeps the old value.
        uid = AccountManager.getInstance().getUid();
        useEncrypt((byte) 1);
    }

    public static MineOpinionAction newInstance(int page) {
        return new MineOpinionAction(page);
    }
}
