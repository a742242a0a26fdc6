/*
 * Builds a paged request under code 1004 with useEncrypt value 4. page starts at 0 from its
 * initializer, but the private constructor always overwrites it with the caller's value.
 */
package com.elsavia.giftdaily.personal.action;

import cn.bd.aide.lib.annotation.RequestParam;

import com.elsavia.giftdaily.abs.AbsAction;

/**
 * 充值记录
 */
public class RechargeHistoryAction extends AbsAction {

    /**
     * 页码
     */
    @RequestParam(name = "page")
    public int page = 0;

    private RechargeHistoryAction(int page) {
        super(1004);
        useEncrypt((byte) 4);
        this.page = page;
    }

    public static RechargeHistoryAction newInstance(int page) {
        return new RechargeHistoryAction(page);
    }
}
