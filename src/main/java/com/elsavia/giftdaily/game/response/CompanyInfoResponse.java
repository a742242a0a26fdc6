/*
 * Carries a company's cover, description and name as three strings, nested inside
 * CompanyInfoBaseResponse under company_info.
 */
package com.elsavia.giftdaily.game.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.giftdaily.abs.AbsResponse;

public class CompanyInfoResponse extends AbsResponse {
    @JsonKey(name = "cover")
    public String cover;

    @JsonKey(name = "description")
    public String description;

    @JsonKey(name = "name")
    public String name;
}
