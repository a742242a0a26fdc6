/*
 * Time value parsed from JSON as a date string and a time string plus a numeric timeNumber;
 * points-prize entries nest it as orderTimeRaw.
 */
package com.elsavia.giftdaily.lucky.response;

import cn.bd.aide.lib.json.JsonField;

import com.elsavia.giftdaily.abs.AbsResponse;

public class PointPrizeTime extends AbsResponse {
    @JsonField(name = "date")
    public String date;
    @JsonField(name = "time")
    public String time;
    @JsonField(name = "timeNumber")
    public long timeNumber;
}
