/*
 * Wraps one CompanyInfoResponse, read from the company_info key, as the whole payload.
 */
package com.elsavia.giftdaily.game.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.giftdaily.abs.AbsResponse;

public class CompanyInfoBaseResponse extends AbsResponse{
    @JsonKey(name = "company_info")
    public CompanyInfoResponse company_info;
}
