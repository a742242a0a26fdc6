/*
 * Maps one recommended-game card: a template type, intro text, a cover image and the full
 * GameResponse record.
 */
package com.elsavia.giftdaily.home.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.giftdaily.abs.AbsResponse;
import com.elsavia.giftdaily.game.response.GameResponse;

public class GameRecommendResponse extends AbsResponse
{
    /**
     * The template id is a string, so the values 1 and 2 arrive as text, not as numbers.
     */
    @JsonKey(name = "type")
    public String type;             //模板id  1.文本模板    2.content_up模板
    @JsonKey(name = "intro")
    public String intro;
    @JsonKey(name = "cover")
    public String cover;
    @JsonKey(name = "game_info")
    public GameResponse game_info;
    @JsonKey(name="testing")
    public String testing;
}
