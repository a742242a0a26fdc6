/*
 * Builds a request with code 1003 that may carry a start time as an annotated parameter.
 */
package com.elsavia.giftdaily.mall.action;

import cn.bd.aide.lib.annotation.RequestParam;

import com.elsavia.giftdaily.abs.AbsAction;

public class PanicBuyAction extends AbsAction {
    @RequestParam(name = "startTime")
    private long startTime;

    /**
     * With this constructor, startTime keeps the long default of 0.
     */
    private PanicBuyAction() {
        super(1003);
    }

    private PanicBuyAction(long startTime) {
        super(1003);
        this.startTime = startTime;
    }

    public static PanicBuyAction newInstance() {
        return new PanicBuyAction();
    }

    public static PanicBuyAction newInstance(long startTime) {
        return new PanicBuyAction(startTime);
    }
}
