/*
 * One item of a game's carousel: a title, integer type, thumbnail and data string.
 * GameResponse.isSpecial needs at least one of these.
 */
package com.elsavia.giftdaily.game.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.giftdaily.abs.AbsResponse;

public class GameCarouselResponse extends AbsResponse{
    @JsonKey(name = "title")
    public String title;

    @JsonKey(name = "carousel_type")
    public int carousel_type;

    @JsonKey(name = "thumb")
    public String thumb;

    @JsonKey(name = "data")
    public String data;
}
