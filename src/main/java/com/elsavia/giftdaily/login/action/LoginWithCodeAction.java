/*
 * Sends a mobile number, password and mobile code under action code 60003 with no useEncrypt call.
 * The constructor is public, so newInstance is not the only way in.
 */
package com.elsavia.giftdaily.login.action;

import cn.bd.aide.lib.annotation.Param;

import com.elsavia.giftdaily.abs.AbsUserAction;

public class LoginWithCodeAction extends AbsUserAction {
    @Param(name = "login")
    public String login;
    @Param(name = "password")
    public String password;
    @Param(name = "mobileCode")
    public String mobileCode;

    public LoginWithCodeAction(String mobile, String password, String code) {
        super(60003);
        // The mobile number goes out under the login key, the same key LoginAction uses for its
        // login name.
        this.login = mobile;
        this.password = password;
        this.mobileCode = code;
    }
    public static LoginWithCodeAction newInstance(String mobile, String password, String code) {
        return new LoginWithCodeAction(mobile, password, code);
    }
}
