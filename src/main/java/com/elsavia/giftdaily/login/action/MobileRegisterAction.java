/*
 * Sends a mobile number, password and mobile code to register under action code 60007, encrypted
 * with mode 4.
 */
package com.elsavia.giftdaily.login.action;

import cn.bd.aide.lib.annotation.Param;

import com.elsavia.giftdaily.abs.AbsUserAction;

public class MobileRegisterAction extends AbsUserAction {
    @Param(name = "mobile")
    private String mobile;
    @Param(name = "password")
    private String password;
    @Param(name = "mobileCode")
    private String mobileCode;


    /**
     * The constructor is public, so callers may skip newInstance; both paths produce the same
     * object.
     */
    public MobileRegisterAction(String mobile, String password, String mobileCode) {
        super(60007);
        useEncrypt((byte) 4);
        this.mobile = mobile;
        this.password = password;
        this.mobileCode = mobileCode;
    }

    public static MobileRegisterAction newInstance(String mobile, String password, String mobileCode) {
        return new MobileRegisterAction(mobile, password, mobileCode);
    }
}
