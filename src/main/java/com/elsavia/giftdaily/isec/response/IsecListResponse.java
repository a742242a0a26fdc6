/*
 * Response wrapper whose JSON "list" array maps to a list of code redemption results.
 */
package com.elsavia.giftdaily.isec.response;

import cn.bd.aide.lib.json.JsonField;

import com.elsavia.giftdaily.abs.AbsResponse;

import java.util.List;

/**
 * Isec 列表
 */
public class IsecListResponse extends AbsResponse {

    @JsonField(name = "list")
    public List<IsecResposne> mIsecListResponse;
}
