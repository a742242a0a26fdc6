/*
 * One tool entry of a game: thumbnail, title, integer tool type and url. GameResponse lists these
 * under game_tool.
 */
package com.elsavia.giftdaily.game.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.giftdaily.abs.AbsResponse;

public class GameToolResponse extends AbsResponse{
    @JsonKey(name = "thumb")
    public String thumb;

    @JsonKey(name = "title")
    public String title;

    @JsonKey(name = "tool_type")
    public int tool_type;

    @JsonKey(name = "url")
    public String url;
}
