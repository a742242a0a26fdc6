/*
 * Wraps the games key as a List of HomeGameResponse, an item type taken from the home package.
 */
package com.elsavia.giftdaily.game.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.giftdaily.abs.AbsResponse;
import com.elsavia.giftdaily.home.response.HomeGameResponse;

import java.util.List;

public class GameListResponse extends AbsResponse{
    @JsonKey(name = "games")
    public List<HomeGameResponse> games;
}
