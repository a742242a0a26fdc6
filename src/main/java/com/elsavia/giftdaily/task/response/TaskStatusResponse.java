/*
 * Carries one flag from JSON that tells whether the task status has changed.
 */
package com.elsavia.giftdaily.task.response;

import cn.bd.aide.lib.json.JsonField;

import com.elsavia.giftdaily.abs.AbsResponse;

public class TaskStatusResponse extends AbsResponse {

    @JsonField(name = "hasChange")
    public boolean hasChange;
}
