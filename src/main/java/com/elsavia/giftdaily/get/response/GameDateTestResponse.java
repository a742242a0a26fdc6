/*
 * Groups games under one time slot: time_at_week is read as an int, time_at_label as display text,
 * and the games arrive in game_list as HomeRelationInfo items.
 */
package com.elsavia.giftdaily.get.response;

import cn.bd.aide.lib.json.JsonField;

import com.elsavia.giftdaily.abs.AbsResponse;
import com.elsavia.giftdaily.home.response.HomeRelationInfo;

import java.util.ArrayList;

public class GameDateTestResponse extends AbsResponse {
    @JsonField(name = "time_at_week")
    public int time_at_week;
    @JsonField(name = "time_at_label")
    public String time_at_label;
    @JsonField(name = "game_list")
    public ArrayList<HomeRelationInfo> game_list;
}
