/*
 * Same shape as QqAuthAction but with authclient fixed to wgand and its own action code; create
 * stores the code argument as given, and useEncrypt is set to 4.
 */
package com.elsavia.giftdaily.personal.action;

import cn.bd.aide.lib.annotation.Param;

import com.elsavia.giftdaily.abs.AbsUserAction;

public class WgandAuthAction extends AbsUserAction {
    @Param(name = "authclient")
    public String authClient = "wgand";
    @Param(name = "code")
    public String code;

    private WgandAuthAction(String code) {
        super(60057);
        useEncrypt((byte) 4);
        this.code = code;
    }

    public static WgandAuthAction create(String code) {
        return new WgandAuthAction(code);
    }
}
