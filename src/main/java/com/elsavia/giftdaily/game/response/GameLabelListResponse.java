/*
 * Wraps the game_list key as HomeRelationInfo items from the home package. This is the same key
 * GameInfoListResponse reads, with another element type.
 */
package com.elsavia.giftdaily.game.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.giftdaily.abs.AbsResponse;
import com.elsavia.giftdaily.home.response.HomeRelationInfo;

import java.util.List;

public class GameLabelListResponse extends AbsResponse{
    @JsonKey(name = "game_list")
    public List<HomeRelationInfo> games;
}
