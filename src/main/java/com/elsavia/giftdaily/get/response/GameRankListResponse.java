/*
 * Wraps the topic_list JSON array as a list of GameRankResponse ranked topics.
 */
package com.elsavia.giftdaily.get.response;

import cn.bd.aide.lib.json.JsonField;

import com.elsavia.giftdaily.abs.AbsResponse;

import java.util.List;

public class GameRankListResponse extends AbsResponse {
    @JsonField(name = "topic_list")
    public List<GameRankResponse> topic_list;
}
