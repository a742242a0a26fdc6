/*
 * Sends a mobile number, a new password and a numeric code under action code 60012; no useEncrypt
 * call is made.
 */
package com.elsavia.giftdaily.login.action;

import cn.bd.aide.lib.annotation.Param;

import com.elsavia.giftdaily.abs.AbsUserAction;

public class ResetPasswordAction extends AbsUserAction {

    @Param(name = "mobile")
    public String mobile;

    /**
     * Held as an int, so leading zeros are lost: a code entered as 0123 and converted to int
     * arrives as 123.
     */
    @Param(name = "mobileCode")
    public int mobileCode;

    @Param(name = "password")
    public String password;

    public ResetPasswordAction(String mobile, String password, int code) {
        super(60012);

        this.mobile = mobile;
        this.mobileCode = code;
        this.password = password;
    }

    public static ResetPasswordAction newInstance(String mobile, String password, int code) {
        return new ResetPasswordAction(mobile, password, code);
    }
}
