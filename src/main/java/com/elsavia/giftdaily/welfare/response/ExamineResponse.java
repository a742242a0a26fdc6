/*
 * Carries a single boolean read from the JSON key hasChange.
 */
package com.elsavia.giftdaily.welfare.response;

import cn.bd.aide.lib.json.JsonField;

import com.elsavia.giftdaily.abs.AbsResponse;

public class ExamineResponse extends AbsResponse{
    public ExamineResponse() {
        super();
    }

    @JsonField(name = "hasChange")
    public boolean hasChange;
}
