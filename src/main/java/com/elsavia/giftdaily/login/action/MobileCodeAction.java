/*
 * Sends a mobile number together with a code under action code 60060, encrypted with mode 4.
 */
package com.elsavia.giftdaily.login.action;

import cn.bd.aide.lib.annotation.Param;

import com.elsavia.giftdaily.abs.AbsUserAction;

public class MobileCodeAction extends AbsUserAction {
    @Param(name = "mobileCode")private String mobileCode;
    @Param(name = "mobile")private String mobile;

    private MobileCodeAction(String mobile,String mobileCode) {
        super(60060);
        useEncrypt((byte) 4);
        this.mobileCode = mobileCode;
        this.mobile = mobile;
    }

    /**
     * The factory takes mobile first and code second, matching the constructor; swapping them
     * would send each value under the other's key.
     */
    public static MobileCodeAction newInstance(String mobile, String code) {
        return new MobileCodeAction(mobile,code);
    }

}
