/*
 * Builds request 1002 with no parameters, created only through newInstance, and never calls
 * useEncrypt.
 */
package com.elsavia.giftdaily.home.action;

import com.elsavia.giftdaily.abs.AbsPayAction;

/**
 * 1002 支付相关请求，不加密
 */

public class PayAction extends AbsPayAction {

    private PayAction() {
        super(1002);
    }

    public static PayAction newInstance() {
        return new PayAction();
    }
}
