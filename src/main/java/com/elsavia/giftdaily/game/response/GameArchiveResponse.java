/*
 * Describes one archive entry of a game: a long id, an integer type, a thumbnail, title and url.
 * GameResponse lists these under game_archive, and its isSpecial needs that list non-empty.
 */
package com.elsavia.giftdaily.game.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.giftdaily.abs.AbsResponse;

public class GameArchiveResponse extends AbsResponse {
    @JsonKey(name = "archive_id")
    public long archive_id;

    @JsonKey(name = "archive_type")
    public int archive_type;

    @JsonKey(name = "thumb")
    public String thumb;

    @JsonKey(name = "title")
    public String title;

    @JsonKey(name = "url")
    public String url;
}
