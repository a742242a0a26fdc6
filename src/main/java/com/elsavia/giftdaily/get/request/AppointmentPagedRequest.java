/*
 * Builds a request for a given page of the reservation list. It uses the same action as the
 * first-page request, with the page number added.
 */
package com.elsavia.giftdaily.get.request;

import cn.bd.aide.lib.annotation.ActionParam;

import com.elsavia.giftdaily.abs.AbsGameAction;

/**
 * A later page of the reservation list: the same request as AppointmentListRequest (2553) with
 * the page sent.
 */
public class AppointmentPagedRequest extends AbsGameAction {

    /**
     * The ActionParam key puts this field into the request under the name "page".
     */
    @ActionParam(key = "page")
    public int page;

    private AppointmentPagedRequest(int page) {
        super(2553);
        this.page = page;
    }

    public static AppointmentPagedRequest create(int page) {
        return new AppointmentPagedRequest(page);
    }
}
