/*
 * Sends a bare username under action code 1006 with encryption mode 4, extending AbsAction
 * directly rather than AbsUserAction.
 */
package com.elsavia.giftdaily.login.action;

import cn.bd.aide.lib.annotation.Param;

import com.elsavia.giftdaily.abs.AbsAction;

public class DirtyLoginAction extends AbsAction {
    @Param(name = "username")
    public String username;

    private DirtyLoginAction(String username) {
        super(1006);
        useEncrypt((byte) 4);
        this.username = username;
    }

    public static DirtyLoginAction newInstance(String username) {
        return new DirtyLoginAction(username);
    }
}
