/*
 * Holds the daily sign-in task read from JSON; SignInTaskHeader signs with taskId, treats nonzero
 * completeNum as signed today and draws progress from repeatDays.
 */
package com.elsavia.giftdaily.task.response;

import cn.bd.aide.lib.json.JsonField;

import com.elsavia.giftdaily.abs.AbsResponse;

public class DailySignResponse extends AbsResponse {

    @JsonField(name = "taskId")
    public long taskId;
    @JsonField(name = "repeatDays")
    public int repeatDays;
    @JsonField(name = "completeNum")
    public int completeNum;
    @JsonField(name = "cycleLimit")
    public int cycleLimit;
    @JsonField(name = "isBound")
    public int isBound;
    @JsonField(name = "rewards")
    public RewardsResponse rewards;

}
