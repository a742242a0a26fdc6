/*
 * Wraps the list key as a List of GameAwardResponse; the field starts null, unlike the pre-built
 * list in GameComplainListResponse.
 */
package com.elsavia.giftdaily.game.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.giftdaily.abs.AbsResponse;

import java.util.List;

public class GameAwardListResponse extends AbsResponse{

    @JsonKey(name = "list")
    public List<GameAwardResponse> list;

}
