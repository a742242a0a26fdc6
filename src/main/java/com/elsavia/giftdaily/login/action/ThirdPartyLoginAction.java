/*
 * Sends a fixed client tag, a code and an openid under action code 60035 with encryption mode 1.
 */
package com.elsavia.giftdaily.login.action;

import cn.bd.aide.lib.annotation.Param;

import com.elsavia.giftdaily.abs.AbsUserAction;

public class ThirdPartyLoginAction extends AbsUserAction {

    @Param(name = "authclient")
    public String authClient = "wgand";

    @Param(name = "code")
    public String code;

    @Param(name = "openid")
    public String openId;

    @Param(name = "access_token")
    public String accessToken;

    private ThirdPartyLoginAction(String code, String openId) {
        super(60035);
        useEncrypt((byte) 1);
        this.code = code;
        this.openId = openId;
        // access_token gets the same value as code, so both keys carry identical strings; a null
        // code makes both null.
        this.accessToken =  this.code;
    }

    public static ThirdPartyLoginAction newInstance(String code, String openId) {
        return new ThirdPartyLoginAction(code, openId);
    }
}
