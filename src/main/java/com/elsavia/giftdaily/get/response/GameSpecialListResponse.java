/*
 * Wraps the special_list JSON array as a list of GameSpecialResponse groups.
 */
package com.elsavia.giftdaily.get.response;

import cn.bd.aide.lib.json.JsonField;

import com.elsavia.giftdaily.abs.AbsResponse;

import java.util.List;

public class GameSpecialListResponse extends AbsResponse {
    @JsonField(name = "special_list")
    public List<GameSpecialResponse> special_list;
}
