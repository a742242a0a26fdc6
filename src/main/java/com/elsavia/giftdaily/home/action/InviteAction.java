/*
 * Builds request 4020 with no parameters and encryption mode 1, created only through newInstance.
 */
package com.elsavia.giftdaily.home.action;

import com.elsavia.giftdaily.abs.AbsAction;

/**
 * 4020 邀请相关请求
 */

public class InviteAction extends AbsAction {

    private InviteAction() {
        super(4020);
        useEncrypt((byte) 1);
    }

    public static InviteAction newInstance() {
        return new InviteAction();
    }
}
