/*
 * A tag label mapped from JSON: its display name and its tag_id, held as a string.
 */
package com.elsavia.giftdaily.get.response;

import cn.bd.aide.lib.json.JsonField;

import com.elsavia.giftdaily.abs.AbsResponse;

public class GameLabelResponse extends AbsResponse {
    @JsonField(name = "name")
    public String name;
    @JsonField(name = "tag_id")
    public String tag_id;
}
