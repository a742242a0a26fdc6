/*
 * JSON model that parses the "list" array into GameResponse items from the game package.
 */
package com.elsavia.giftdaily.personal.respone;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.giftdaily.abs.AbsResponse;
import com.elsavia.giftdaily.game.response.GameResponse;

import java.util.List;

public class OrderGameListResponse extends AbsResponse {
    @JsonKey(name = "list")
	public List<GameResponse> mOrderList;
}
