/*
 * A tag parsed from JSON with its cover, name, intro and a game_list of GameResponse items.
 */
package com.elsavia.giftdaily.get.response;

import cn.bd.aide.lib.json.JsonField;

import com.elsavia.giftdaily.abs.AbsResponse;
import com.elsavia.giftdaily.game.response.GameResponse;

import java.util.List;

public class TagGamesResponse extends AbsResponse {
    @JsonField(name = "tag_id")
    public String tag_id;
    @JsonField(name = "cover")
    public String cover;
    @JsonField(name = "name")
    public String name;
    /**
     * The JSON key num fills a field named game_num, so the code name and the JSON name differ
     * here.
     */
    @JsonField(name = "num")
    public int game_num;
    @JsonField(name = "intro")
    public String intro;
    @JsonField(name = "game_list")
    public List<GameResponse> game_list;
}
