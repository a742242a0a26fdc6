/*
 * Top-level home feed: one special section, a top topic, random and recommended topic lists, and a
 * featured game, all built from the shared topic and relation types.
 */
package com.elsavia.giftdaily.home.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.giftdaily.abs.AbsResponse;

import java.util.List;

public class HomeListResponse extends AbsResponse
{
    @JsonKey(name = "special_info")
    public HomeSpecialInfo specialInfo;

    @JsonKey(name = "topic_top")
    public HomeTopicRespinse topicTop;

    @JsonKey(name = "topic_rand_list")
    public List<HomeTopicRespinse> topicRandList;

    @JsonKey(name = "recommend_list")
    public List<HomeTopicRespinse> recommendList;

    @JsonKey(name = "game_top")
    public HomeRelationInfo gameTop;

}
