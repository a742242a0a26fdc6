/*
 * Parsed response carrying two prize lists: the JSON key "recordList" fills the turn-prize records
 * and the key "list" fills the points-prize records.
 */
package com.elsavia.giftdaily.lucky.response;

import cn.bd.aide.lib.json.JsonField;

import com.elsavia.giftdaily.abs.AbsResponse;

import java.util.List;

public class MyPrizeResponse extends AbsResponse {
    @JsonField(name = "recordList")
    public List<TurnPrizeResponse> mTurnPrizeList;

    @JsonField(name = "list")
    public List<PointsPrizeResponse> mPointsPrizeList;
}
