/*
 * Novice task status from JSON; isCompelete is true only when status equals 1.
 */
package com.elsavia.giftdaily.task.response;

import cn.bd.aide.lib.json.JsonField;

import com.elsavia.giftdaily.abs.AbsResponse;

public class NoviceTaskStatusResponse extends AbsResponse {

    @JsonField(name = "status")
    public int status;

    public boolean isCompelete(){
        return status == 1;
    }
}
