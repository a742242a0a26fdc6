/*
 * Sends a single user token string under action code 60055 with encryption mode 1, built only
 * through newInstance because the constructor is private.
 */
package com.elsavia.giftdaily.login.action;

import cn.bd.aide.lib.annotation.Param;

import com.elsavia.giftdaily.abs.AbsUserAction;

public class UserTokenAction extends AbsUserAction {
    @Param(name = "usertoken")
    public String userToken;

    private UserTokenAction(String userToken) {
        super(60055);
        useEncrypt((byte) 1);
        this.userToken = userToken;
    }

    public static UserTokenAction newInstance(String userToken) {
        return new UserTokenAction(userToken);
    }
}
