/*
 * Builds a request carrying a new user name under the parameter name username, with code 2008.
 * useEncrypt(4) runs before the field is assigned, and only newInstance can construct it.
 */
package com.elsavia.giftdaily.personal.action;

import cn.bd.aide.lib.annotation.RequestParam;

import com.elsavia.giftdaily.abs.AbsAction;

public class ModifyNicknameAction extends AbsAction {

    /**
     * 用户昵称
     */
    @RequestParam(name = "username")
    public String username;

    private ModifyNicknameAction(String username) {
        super(2008);
        useEncrypt((byte) 4);
        this.username = username;
    }

    public static ModifyNicknameAction newInstance(String username) {
        return new ModifyNicknameAction(username);
    }
}
