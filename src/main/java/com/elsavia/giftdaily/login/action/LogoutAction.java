/*
 * Carries no parameters; it only marks a user request with action code 60061 and encryption mode
 * 4, built through newInstance.
 */
package com.elsavia.giftdaily.login.action;

import com.elsavia.giftdaily.abs.AbsUserAction;

public class LogoutAction extends AbsUserAction {

    private LogoutAction() {
        super(60061);
        useEncrypt((byte) 4);
    }

    public static LogoutAction newInstance() {
        return new LogoutAction();
    }
}
