/*
 * Builds a user request sending one code with authclient fixed to qq; the private constructor sets
 * a fixed action code and useEncrypt 4, so create is the only entry.
 */
package com.elsavia.giftdaily.personal.action;

import cn.bd.aide.lib.annotation.Param;

import com.elsavia.giftdaily.abs.AbsUserAction;

public class QqAuthAction extends AbsUserAction {
    @Param(name = "authclient")
    public String authClient = "qq";
    @Param(name = "code")
    public String code;

    private QqAuthAction(String code) {
        super(60063);
        useEncrypt((byte) 4);
        this.code = code;
    }

    public static QqAuthAction create(String code) {
        return new QqAuthAction(code);
    }
}
