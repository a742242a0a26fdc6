/*
 * Sends a login name and password as a user request under action code 60001; unlike
 * ChangePasswordAction, the constructor makes no useEncrypt call.
 */
package com.elsavia.giftdaily.login.action;

import cn.bd.aide.lib.annotation.Param;

import com.elsavia.giftdaily.abs.AbsUserAction;

public class LoginAction extends AbsUserAction {

    @Param(name = "login")
    public String login;

    @Param(name = "password")
    public String password;

    private LoginAction(String login, String password) {
        super(60001);
        this.login = login;
        this.password = password;
    }

    public static LoginAction newInstance(String login, String password) {
        return new LoginAction(login, password);
    }
}
