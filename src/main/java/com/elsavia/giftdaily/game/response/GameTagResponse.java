/*
 * A named tag with a string tag_id, a key and a long count. GameInfoResponse uses it for
 * run_environment and language, and GameResponse uses it for run_environment.
 */
package com.elsavia.giftdaily.game.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.giftdaily.abs.AbsResponse;

public class GameTagResponse extends AbsResponse {

    @JsonKey(name = "name")
    public String name;

    @JsonKey(name = "tag_id")
    public String tag_id;

    @JsonKey(name = "tag_key")
    public String tag_key;

    @JsonKey(name = "num")
    public long num;

}
