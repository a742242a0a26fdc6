/*
 * Wraps the test_list JSON array as GameDateTestResponse entries, each a time-labelled group of
 * games.
 */
package com.elsavia.giftdaily.get.response;

import cn.bd.aide.lib.json.JsonField;

import com.elsavia.giftdaily.abs.AbsResponse;

import java.util.List;

public class GameDateTestListResponse extends AbsResponse {
    @JsonField(name = "test_list")
    public List<GameDateTestResponse> test_list;
}
