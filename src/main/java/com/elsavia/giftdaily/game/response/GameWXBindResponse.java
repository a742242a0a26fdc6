/*
 * Holds only the integer is_bind flag; no boolean helper reads it here.
 */
package com.elsavia.giftdaily.game.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.giftdaily.abs.AbsResponse;

public class GameWXBindResponse extends AbsResponse{

    @JsonKey(name = "is_bind")
    public int is_bind; // 是否已绑定
}
