/*
 * A rank tab keyed by rank_type with a title. The constructor sets those two, while site_id is
 * only filled from JSON and otherwise stays 0.
 */
package com.elsavia.giftdaily.get.response;

import cn.bd.aide.lib.json.JsonField;

import com.elsavia.giftdaily.abs.AbsResponse;

public class GameRankTabResponse extends AbsResponse {
    public GameRankTabResponse(int rank_type, String title) {
        this.rank_type = rank_type;
        this.title = title;
    }

    @JsonField(name = "rank_type")
    public int rank_type;
    @JsonField(name = "title")
    public String title;
    @JsonField(name = "site_id")
    public int site_id;
}
