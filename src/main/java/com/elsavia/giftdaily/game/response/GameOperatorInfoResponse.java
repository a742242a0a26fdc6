/*
 * Operator name and company id; GameResponse reads it from operator_info. It has the same fields
 * as GameDeveloperInfoResponse.
 */
package com.elsavia.giftdaily.game.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.giftdaily.abs.AbsResponse;

public class GameOperatorInfoResponse extends AbsResponse {
    @JsonKey(name = "name")
    public String name;

    @JsonKey(name = "company_id")
    public long companyId;
}
