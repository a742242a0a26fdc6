/*
 * Builds a request under code 2001 with useEncrypt value 4. It targets a given infoUid, or,
 * through the no-argument newInstance, leaves infoUid at 0.
 */
package com.elsavia.giftdaily.personal.action;

import cn.bd.aide.lib.annotation.RequestParam;

import com.elsavia.giftdaily.abs.AbsAction;

public class UserInfoAction extends AbsAction {

    @RequestParam(name = "infoUid")
    public int infoUid;

    /**
     * This constructor never assigns infoUid, so the field keeps the int default of 0.
     */
    private UserInfoAction() {
        super(2001);
        useEncrypt((byte) 4);
    }

    private UserInfoAction(int infoUid) {
        super(2001);
        useEncrypt((byte) 4);
        this.infoUid = infoUid;
    }

    public static UserInfoAction newInstance() {
        return new UserInfoAction();
    }

    public static UserInfoAction newInstance(int infoUid) {
        return new UserInfoAction(infoUid);
    }

}
