/*
 * Wraps the rank_list JSON array as HomeRelationInfo items, the same item type that
 * GameExtResponse uses.
 */
package com.elsavia.giftdaily.get.response;

import cn.bd.aide.lib.json.JsonField;

import com.elsavia.giftdaily.abs.AbsResponse;
import com.elsavia.giftdaily.home.response.HomeRelationInfo;

import java.util.List;

public class NewGameRankListResponse extends AbsResponse {
    @JsonField(name = "rank_list")
    public List<HomeRelationInfo> rank_list;
}
