/*
 * Update notes for a game, read under game_up_content: content text and a version, with the
 * publish time given both as a long and as a date string.
 */
package com.elsavia.giftdaily.game.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.giftdaily.abs.AbsResponse;

public class GameUpContentResponse extends AbsResponse{
    @JsonKey(name = "content")
    public String content;

    @JsonKey(name = "publish_time")
    public long publish_time;

    @JsonKey(name = "version")
    public String version;

    @JsonKey(name = "publish_date")
    public String publish_date;
}
