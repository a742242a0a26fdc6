/*
 * Wraps the complaint options from the list key; the field starts as an empty ArrayList rather
 * than null.
 */
package com.elsavia.giftdaily.game.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.giftdaily.abs.AbsResponse;

import java.util.ArrayList;
import java.util.List;

public class GameComplainListResponse extends AbsResponse{
    @JsonKey(name = "list")
    public List<GameComplainResponse> list = new ArrayList<>();
}
