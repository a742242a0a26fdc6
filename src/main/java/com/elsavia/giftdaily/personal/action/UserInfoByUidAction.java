/*
 * Builds a request carrying a long uid, passed code 2010 with useEncrypt value 1. newInstance
 * names its argument infoUid but stores it as uid.
 */
package com.elsavia.giftdaily.personal.action;

import cn.bd.aide.lib.annotation.RequestParam;

import com.elsavia.giftdaily.abs.AbsAction;

public class UserInfoByUidAction extends AbsAction {


    @RequestParam(name = "uid")
    public long uid;

    public UserInfoByUidAction(long uid) {
        super(2010);
        this.uid = uid;
        useEncrypt((byte) 1);
    }

    public static UserInfoByUidAction newInstance(long infoUid) {
        return new UserInfoByUidAction(infoUid);
    }
}
