/*
 * Sends only a code under action code 60059 with encryption mode 4; unlike MobileCodeAction, no
 * mobile number goes with it.
 */
package com.elsavia.giftdaily.login.action;

import cn.bd.aide.lib.annotation.Param;

import com.elsavia.giftdaily.abs.AbsUserAction;

public class MobileCodeVerifyAction extends AbsUserAction {

    @Param(name = "mobileCode")
    private String mobileCode;

    private MobileCodeVerifyAction(String mobileCode) {
        super(60059);
        useEncrypt((byte) 4);

        this.mobileCode = mobileCode;
    }

    public static MobileCodeVerifyAction newInstance(String mobileCode) {
        return new MobileCodeVerifyAction(mobileCode);
    }

}
