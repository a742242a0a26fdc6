/*
 * JSON model that holds a list of DynamicResponse entries plus a separate totalCount field from
 * the same response.
 */
package com.elsavia.giftdaily.personal.respone;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.giftdaily.abs.AbsResponse;

import java.util.List;

public class DynamicListResponse extends AbsResponse {

    @JsonKey(name = "dynamics")
    public List<DynamicResponse> mDynamicList;

    @JsonKey(name = "totalCount")
    public int totalCount;
}
