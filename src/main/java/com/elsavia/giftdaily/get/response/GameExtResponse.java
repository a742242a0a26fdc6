/*
 * Carries three parsed JSON lists: today_new_list, today_test_list and topic_list. dataList has no
 * JSON mapping and starts as an empty list, ready to be filled with GameExItemResponse sections
 * after parsing.
 */
package com.elsavia.giftdaily.get.response;

import cn.bd.aide.lib.json.JsonField;

import com.elsavia.giftdaily.abs.AbsResponse;
import com.elsavia.giftdaily.home.response.HomeRelationInfo;

import java.util.ArrayList;
import java.util.List;

public class GameExtResponse extends AbsResponse {

    @JsonField(name = "today_new_list")
    public List<HomeRelationInfo> today_new_list;
    @JsonField(name = "today_test_list")
    public List<HomeRelationInfo> today_test_list;
    @JsonField(name = "topic_list")
    public List<RelationListResponse> topic_list;

    public List<GameExItemResponse> dataList = new ArrayList<>();

}
