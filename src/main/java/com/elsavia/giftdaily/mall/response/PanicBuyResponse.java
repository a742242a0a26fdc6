/*
 * Describes one panic-buy session from JSON: its id, title, selected flag, nested status, and
 * start and end times.
 */
package com.elsavia.giftdaily.mall.response;

import cn.bd.aide.lib.json.JsonField;

import com.elsavia.giftdaily.abs.AbsResponse;

public class PanicBuyResponse extends AbsResponse {
    /**
     * The end time is read as text, unlike startTime, which is a long.
     */
    @JsonField(name = "endTime")
    public String endTime;
    @JsonField(name = "id")
    public int id;
    @JsonField(name = "selected")
    public int selected;
    @JsonField(name = "startTime")
    public long startTime;
    @JsonField(name = "status")
    public PanicBuyStatus status;
    @JsonField(name = "title")
    public String title;
}
