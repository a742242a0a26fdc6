/*
 * Wraps the game_list key as a List of GameInfoResponse; the field is null until assigned.
 */
package com.elsavia.giftdaily.game.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.giftdaily.abs.AbsResponse;

import java.util.List;

public class GameInfoListResponse extends AbsResponse {
    @JsonKey(name = "game_list")
    public List<GameInfoResponse> games;
}
