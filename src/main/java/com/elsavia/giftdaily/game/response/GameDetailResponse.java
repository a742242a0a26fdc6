/*
 * Top-level payload for a game's detail: the GameResponse under game, plus the
 * GameTopGameListResponse entries from top_game_list.
 */
package com.elsavia.giftdaily.game.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.giftdaily.abs.AbsResponse;

import java.util.List;

public class GameDetailResponse extends AbsResponse{
    @JsonKey(name = "game")
    public GameResponse game;

    @JsonKey(name = "top_game_list")
    public List<GameTopGameListResponse> gameTopGameList;
}
