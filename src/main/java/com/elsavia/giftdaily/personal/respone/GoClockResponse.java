/*
 * JSON model for one game subscription entry: subscribe flag, game id, icon, title, description
 * and subscriber count.
 */
package com.elsavia.giftdaily.personal.respone;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.giftdaily.abs.AbsResponse;

public class GoClockResponse extends AbsResponse {
    /**
     * An int flag as sent by the server, not a boolean.
     */
    @JsonKey(name = "is_subscribe")
    public int is_subscribe;
    @JsonKey(name = "game_id")
    public long game_id;
    @JsonKey(name = "icon")
    public String icon;
    @JsonKey(name = "title")
    public String title;
    @JsonKey(name = "description")
    public String description;
    @JsonKey(name = "subscribe_num")
    public int subscribe_num;
}
