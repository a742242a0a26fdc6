/*
 * Holds a rate flag, a rate value and the start and end times of its window, each read from the
 * JSON key named in its annotation.
 */
package com.elsavia.giftdaily.mall.response;

import cn.bd.aide.lib.json.JsonField;

import com.elsavia.giftdaily.abs.AbsResponse;

public class CurrentRateArray extends AbsResponse {
    @JsonField(name = "hasRate")
    public int hasRate;
    @JsonField(name = "rate")
    public float rate;
    @JsonField(name = "rateEndTime")
    public long rateEndTime;
    @JsonField(name = "rateStartTime")
    public long rateStartTime;
}
