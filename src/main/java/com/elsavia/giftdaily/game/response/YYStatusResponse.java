/*
 * One status tag. The isYY methods of three game types look for a tag_id of 2 among these.
 */
package com.elsavia.giftdaily.game.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.giftdaily.abs.AbsResponse;

public class YYStatusResponse extends AbsResponse {

    @JsonKey(name = "tag_id")
    public int tag_id;

    @JsonKey(name = "tag_key")
    public String tag_key;
}
