/*
 * Holds credit totals, the amount of credit due to expire and when, and a notice count, read from
 * the JSON keys named in the annotations.
 */
package com.elsavia.giftdaily.welfare.response;

import cn.bd.aide.lib.json.JsonField;

import com.elsavia.giftdaily.abs.AbsResponse;

public class WelfareCreditResponse extends AbsResponse {
    public WelfareCreditResponse() {
        super();
    }

    @JsonField(name = "creditTotal")
    public int creditTotal;
    @JsonField(name = "creditWouldExpire")
    public int creditWouldExpire;
    /**
     * Kept as the raw string from the payload and never parsed here.
     */
    @JsonField(name = "creditExpireTime")
    public String creditExpireTime;
    @JsonField(name = "noticeNum")
    public int noticeNum;
}
