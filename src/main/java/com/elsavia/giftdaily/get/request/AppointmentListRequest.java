/*
 * Builds the request for the first page of the reservation list. It has no parameters, so every
 * instance sends the same request.
 */
package com.elsavia.giftdaily.get.request;

import com.elsavia.giftdaily.abs.AbsGameAction;

/**
 * First page of the games open for reservation (GameAppointmentListResponse: recommend_top and
 * recommend_list). The tree names no code; it takes 2553, next to the reservation requests
 * (2550-2552). Later pages go through AppointmentPagedRequest.
 */
public class AppointmentListRequest extends AbsGameAction {

    private AppointmentListRequest() {
        // The fixed action number is the only thing this request carries.
        super(2553);
    }

    public static AppointmentListRequest create() {
        return new AppointmentListRequest();
    }
}
