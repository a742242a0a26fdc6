/*
 * A topic parsed from JSON with two ids, a name and its relation_list items. GameExItemResponse
 * reads topic_id and name from it as a section's id and title.
 */
package com.elsavia.giftdaily.get.response;

import cn.bd.aide.lib.json.JsonField;

import com.elsavia.giftdaily.abs.AbsResponse;
import com.elsavia.giftdaily.home.response.HomeTopicRespinse;

import java.util.List;

public class RelationListResponse extends AbsResponse {
    @JsonField(name = "relation_id")
    public long relation_id;
    @JsonField(name = "topic_id")
    public long topic_id;
    @JsonField(name = "name")
    public String name;
    @JsonField(name = "relation_list")
    public List<HomeTopicRespinse> relation_list;
}
