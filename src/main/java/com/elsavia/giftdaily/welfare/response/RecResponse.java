/*
 * Describes one recommended item, with its game id, gift id, title and icon URL, each read from
 * the JSON key of the same name.
 */
package com.elsavia.giftdaily.welfare.response;

import cn.bd.aide.lib.json.JsonField;

import com.elsavia.giftdaily.abs.AbsResponse;

public class RecResponse extends AbsResponse{
    public RecResponse() {
        super();
    }

    /**
     * RecomHorizontalView opens this id when it is above zero and falls back to gift_id otherwise.
     */
    @JsonField(name = "game_id")
    public long game_id;
    @JsonField(name = "gift_id")
    public long gift_id;
    @JsonField(name = "title")
    public String title;
    @JsonField(name = "icon")
    public String icon;
}
