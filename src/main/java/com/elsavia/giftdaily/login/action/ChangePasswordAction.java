/*
 * Carries the current and new password in a user request under action code 60056 with encryption
 * mode 4; newInstance is the only way to build one.
 */
package com.elsavia.giftdaily.login.action;

import cn.bd.aide.lib.annotation.Param;

import com.elsavia.giftdaily.abs.AbsUserAction;

public class ChangePasswordAction extends AbsUserAction {

    @Param(name = "current_password")
    public String currentPassword;

    @Param(name = "new_password")
    public String newPassword;

    private ChangePasswordAction(String currentPassword, String newPassword) {
        super(60056);
        useEncrypt((byte) 4);
        // Both values are stored as given, with no null or empty checks.
        this.currentPassword = currentPassword;
        this.newPassword = newPassword;
    }

    public static ChangePasswordAction newInstance(String currentPassword, String newPassword) {
        return new ChangePasswordAction(currentPassword, newPassword);
    }

}
