/*
 * Describes one gift entry, with its game and gift ids, game title, game icon URL and gift name,
 * mapped from the JSON keys of the same names.
 */
package com.elsavia.giftdaily.welfare.response;

import cn.bd.aide.lib.json.JsonField;

import com.elsavia.giftdaily.abs.AbsResponse;

public class AttendGiftResponse extends AbsResponse{
    public AttendGiftResponse() {
        super();
    }

    @JsonField(name = "game_id")
    public long game_id;
    @JsonField(name = "gift_id")
    public long gift_id;
    @JsonField(name = "game_title")
    public String game_title;
    @JsonField(name = "game_icon")
    public String game_icon;
    @JsonField(name = "gift_name")
    public String gift_name;
    /**
     * Mapped from the key wg_ext3 and kept under that name.
     */
    @JsonField(name = "wg_ext3")
    public int wg_ext3;

    /**
     * Has no JsonField mapping, unlike every other field here.
     */
    public int position;
}
