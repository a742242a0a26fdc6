/*
 * Takes the inviter uid that LoginInviteHandler reads from AppConfig as sourceUid and the new
 * user's name as targetUsername, under action code 4021; it never calls useEncrypt.
 */
package com.elsavia.giftdaily.login.action;

import cn.bd.aide.lib.annotation.Param;

import com.elsavia.giftdaily.abs.AbsAction;

public class InviteVisaAction extends AbsAction {
    @Param(name = "sourceUid")
    private int uid;
    @Param(name = "targetUsername")
    private String username;

    private InviteVisaAction(int uid, String username) {
        super(4021);
        this.uid = uid;
        this.username = username;
    }

    public static InviteVisaAction newInstance(int uid, String username) {
        return new InviteVisaAction(uid, username);
    }
}
