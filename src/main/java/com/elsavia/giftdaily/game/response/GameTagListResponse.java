/*
 * One tag on a game from tag_list: the tag name and key, plus two long ids read from filed_id and
 * tag_id.
 */
package com.elsavia.giftdaily.game.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.giftdaily.abs.AbsResponse;

public class GameTagListResponse extends AbsResponse {

    @JsonKey(name = "filed_id")
    public long filedId;

    @JsonKey(name = "name")
    public String tagName;

    @JsonKey(name = "tag_key")
    public String tagKey;

    @JsonKey(name = "tag_id")
    public long tagId;
}
