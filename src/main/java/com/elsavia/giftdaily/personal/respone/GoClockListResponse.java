/*
 * JSON model that parses the "game_list" array into GoClockResponse entries.
 */
package com.elsavia.giftdaily.personal.respone;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.giftdaily.abs.AbsResponse;

import java.util.List;

public class GoClockListResponse extends AbsResponse {

    @JsonKey(name = "game_list")
    public List<GoClockResponse> mClockRespoonse;
}
