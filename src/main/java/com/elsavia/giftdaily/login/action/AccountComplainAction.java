/*
 * Packs an account complaint (name, registration time and address, login address, old and new
 * phone, email, a comment and a reason) into a request object under action code 4034 with
 * encryption mode 1. Callers go through newInstance, which hands its arguments straight to the
 * private constructor.
 */
package com.elsavia.giftdaily.login.action;

import cn.bd.aide.lib.annotation.Param;
import cn.bd.aide.lib.util.StringUtils;

import com.elsavia.giftdaily.abs.AbsAction;

public class AccountComplainAction extends AbsAction {
    @Param(name = "name")
    public String name;
    @Param(name = "reg_time")
    public long reg_time;
    @Param(name = "login_address")
    public String login_address;
    @Param(name = "email")
    public String email;
    @Param(name = "new_phone")
    public String new_phone;
    @Param(name = "old_phone")
    public String old_phone;
    @Param(name = "reg_address")
    public String reg_address;
    @Param(name = "game_comment")
    public String game_comment;
    @Param(name = "reason")
    public String reason;

    private AccountComplainAction(String reason, String name, long regTime, String loginAddress, String oldPhone, String newPhone, String email, String regAddress, String gameComment) {
        super(4034);
        useEncrypt((byte) 1);
        // Each string argument that StringUtils.isEmpty rejects is stored as "", so no string
        // field is left null; reg_time is copied as given, so 0 stays 0.
        this.name = StringUtils.isEmpty(name) ? "" : name;
        this.reg_time = regTime;
        this.login_address = StringUtils.isEmpty(loginAddress) ? "" : loginAddress;
        this.email = StringUtils.isEmpty(email) ? "" : email;
        this.new_phone = StringUtils.isEmpty(newPhone) ? "" : newPhone;
        this.old_phone = StringUtils.isEmpty(oldPhone) ? "" : oldPhone;
        this.reg_address = StringUtils.isEmpty(regAddress) ? "" : regAddress;
        this.game_comment = StringUtils.isEmpty(gameComment) ? "" : gameComment;
        this.reason = StringUtils.isEmpty(reason) ? "" : reason;
    }

    /**
     * Argument order differs from field order: reason comes first, and oldPhone comes before
     * newPhone.
     */
    public static AccountComplainAction newInstance(String reason, String name, long regTime, String loginAddress, String oldPhone, String newPhone, String email, String regAddress, String gameComment) {
        return new AccountComplainAction(reason, name, regTime, loginAddress, oldPhone, newPhone, email, regAddress, gameComment);
    }
}
