/*
 * Wraps a single code into a user request under action code 60006 with encryption mode 1, built
 * only through newInstance.
 */
package com.elsavia.giftdaily.login.action;

import cn.bd.aide.lib.annotation.Param;

import com.elsavia.giftdaily.abs.AbsUserAction;

public class AuthCodeAction extends AbsUserAction {

    /**
     * Fixed client tag sent with every instance; the constructor never changes it.
     */
    @Param(name = "authclient")
    public String authClient = "wgand";

    // 授权码
    @Param(name = "code")
    public String code;

    private AuthCodeAction(String code) {
        super(60006);
        useEncrypt((byte) 1);
        this.code = code;
    }

    public static AuthCodeAction newInstance(String code) {
        return new AuthCodeAction(code);
    }

}
