/*
 * Describes one welfare game, with its game id, gift id, title and icon URL, read from the JSON
 * keys of the same names.
 */
package com.elsavia.giftdaily.welfare.response;

import cn.bd.aide.lib.json.JsonField;

import com.elsavia.giftdaily.abs.AbsResponse;

public class WelfareGameResponse extends AbsResponse {
    public WelfareGameResponse() {
        super();
    }

    /**
     * HotGiftView uses this id as the target of the detail screen it opens.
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
