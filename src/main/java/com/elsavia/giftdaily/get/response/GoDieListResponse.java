/*
 * Reply bundling three JSON lists: top_tags as GameTagResponse, new_game_list as GameResponse, and
 * tag_game_list as TagGamesResponse, where each entry pairs a tag with its own game list.
 */
package com.elsavia.giftdaily.get.response;

import cn.bd.aide.lib.json.JsonField;

import com.elsavia.giftdaily.abs.AbsResponse;
import com.elsavia.giftdaily.game.response.GameResponse;
import com.elsavia.giftdaily.game.response.GameTagResponse;

import java.util.List;

public class GoDieListResponse extends AbsResponse {
    @JsonField(name = "top_tags")
    public List<GameTagResponse> top_tags;
    @JsonField(name = "new_game_list")
    public List<GameResponse> new_game_list;
    @JsonField(name = "tag_game_list")
    public List<TagGamesResponse> tag_game_list;
}
