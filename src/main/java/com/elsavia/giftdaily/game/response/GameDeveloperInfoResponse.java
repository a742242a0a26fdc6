/*
 * Developer name and company id for a game; GameResponse reads it from develop_info, in the same
 * shape as GameOperatorInfoResponse.
 */
package com.elsavia.giftdaily.game.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.giftdaily.abs.AbsResponse;

public class GameDeveloperInfoResponse extends AbsResponse {
    @JsonKey(name = "name")
    public String name;

    @JsonKey(name = "company_id")
    public long companyId;
}
