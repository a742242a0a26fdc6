/*
 * A named group parsed from JSON, whose relation_list holds HomeTopicRespinse items, the same item
 * type that RelationListResponse and GameRankResponse use.
 */
package com.elsavia.giftdaily.get.response;

import cn.bd.aide.lib.json.JsonField;

import com.elsavia.giftdaily.abs.AbsResponse;
import com.elsavia.giftdaily.home.response.HomeTopicRespinse;

import java.util.List;

public class GameSpecialResponse extends AbsResponse {
    @JsonField(name = "name")
    public String name;
    @JsonField(name = "relation_list")
    public List<HomeTopicRespinse> relation_list;
}
