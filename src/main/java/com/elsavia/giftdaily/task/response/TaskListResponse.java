/*
 * The whole task list payload; SignInTaskHeader.setData reads dailySign for the sign row,
 * growthValue and todayGrowth for the growth boxes, and removes entries from mTask.
 */
package com.elsavia.giftdaily.task.response;

import cn.bd.aide.lib.json.JsonField;

import com.elsavia.giftdaily.abs.AbsResponse;

import java.util.List;

public class TaskListResponse extends AbsResponse {

    @JsonField(name = "list")
    public List<TaskResponse> mTask;
    @JsonField(name = "dailySign")
    public DailySignResponse dailySign;
    @JsonField(name = "totalCredit")
    public int totalCredit;
    @JsonField(name = "todayGrowth")
    public int todayGrowth;
    @JsonField(name = "growthValue")
    public List<TaskResponse> growthValue;
}
