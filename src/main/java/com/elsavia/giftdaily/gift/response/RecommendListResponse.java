/*
 * Bundles recommendation items from the list key, the user's followed topics from userFollowTopics
 * as TopicUserAttendResponse items, and an int displayOrder.
 */
package com.elsavia.giftdaily.gift.response;

import cn.bd.aide.lib.json.JsonField;

import com.elsavia.giftdaily.abs.AbsResponse;
import com.elsavia.giftdaily.home.response.RecommendResponse;

import java.util.List;

public class RecommendListResponse extends AbsResponse {

    @JsonField(name = "list")
    public List<RecommendResponse> list;

    @JsonField(name = "userFollowTopics")
    public List<TopicUserAttendResponse> mUserAttendResponses;

    @JsonField(name = "displayOrder")
    public int displayOrder;
}
