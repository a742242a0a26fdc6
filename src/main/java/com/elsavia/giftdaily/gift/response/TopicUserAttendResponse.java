/*
 * One followed topic with an int tid, a name and an icon; RecommendListResponse lists these under
 * userFollowTopics.
 */
package com.elsavia.giftdaily.gift.response;

import cn.bd.aide.lib.json.JsonField;

import com.elsavia.giftdaily.abs.AbsResponse;

public class TopicUserAttendResponse  extends AbsResponse {

    @JsonField(name = "tid")
    public int tid;
    @JsonField(name = "name")
    public String name;
    @JsonField(name = "icon")
    public String icon;
}
