/*
 * One activity period; SignInTaskHeader joins startTime and endTime with a dash for display.
 */
package com.elsavia.giftdaily.task.response;

import cn.bd.aide.lib.json.JsonField;

import com.elsavia.giftdaily.abs.AbsResponse;

public class Time extends AbsResponse {

    @JsonField(name = "startTime")
    public String startTime;
    @JsonField(name = "endTime")
    public String endTime;
}
