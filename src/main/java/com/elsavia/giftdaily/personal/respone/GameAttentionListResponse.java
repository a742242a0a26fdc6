/*
 * JSON model that parses the "follow_list" array into GameInfoResponse items from the game
 * package.
 */
package com.elsavia.giftdaily.personal.respone;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.giftdaily.abs.AbsResponse;
import com.elsavia.giftdaily.game.response.GameInfoResponse;

import java.util.List;

public class GameAttentionListResponse extends AbsResponse {
    @JsonKey(name = "follow_list")
    public List<GameInfoResponse> mGameAttentionList;
}
