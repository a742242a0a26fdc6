/*
 * Rate window of a product detail: a flag and its start and end times, without the rate value that
 * CurrentRateArray also has.
 */
package com.elsavia.giftdaily.mall.response;

import cn.bd.aide.lib.json.JsonField;

import com.elsavia.giftdaily.abs.AbsResponse;

public class ProductCurrentRateArrayResponse extends AbsResponse {
    @JsonField(name = "hasRate")
    public int hasRate;
    @JsonField(name = "rateEndTime")
    public long rateEndTime;
    @JsonField(name = "rateStartTime")
    public long rateStartTime;
}
