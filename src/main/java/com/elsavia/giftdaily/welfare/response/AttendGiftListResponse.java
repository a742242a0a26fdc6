/*
 * Holds two lists of AttendGiftResponse entries, read from the JSON keys follow_list and
 * subscribe_list.
 */
package com.elsavia.giftdaily.welfare.response;

import cn.bd.aide.lib.json.JsonField;

import com.elsavia.giftdaily.abs.AbsResponse;

import java.util.List;

public class AttendGiftListResponse extends AbsResponse {
    public AttendGiftListResponse() {
        super();
    }

    /**
     * Either list may be absent from the payload, so readers check for null before use.
     */
    @JsonField(name = "follow_list")
    public List<AttendGiftResponse> mAttendGiftList;
    @JsonField(name = "subscribe_list")
    public List<AttendGiftResponse> mOrderGiftList;

}
