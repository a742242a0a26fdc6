/*
 * Builds a paged request on the AbsPayAction base with code 1001 and useEncrypt value 4,
 * optionally filtered by a payment type string.
 */
package com.elsavia.giftdaily.personal.action;

import cn.bd.aide.lib.annotation.RequestParam;

import com.elsavia.giftdaily.abs.AbsPayAction;

public class PayListAction extends AbsPayAction {

    @RequestParam(name="paymentType")
    public String paymentType;

    /**
     * 页码
     */
    @RequestParam(name = "page")
    public int page;

    /**
     * paymentType stays null when the object is built through this constructor.
     */
    private PayListAction(int page) {
        super(1001);
        this.page = page;
        useEncrypt((byte) 4);
    }
    private PayListAction(String paymentType, int page) {
        super(1001);
        this.page = page;
        this.paymentType = paymentType;
        useEncrypt((byte) 4);
    }


    public static PayListAction newInstance(int page) {
        return new PayListAction(page);
    }
    /**
     * The payment type comes before the page in this overload's argument order.
     */
    public static PayListAction newInstance(String paymentType,int page) {
        return new PayListAction(paymentType, page);
    }
}
