/*
 * Wraps the list key into GiftTopicResponse items, one per topic, in the list field.
 */
package com.elsavia.giftdaily.gift.response;

import cn.bd.aide.lib.json.JsonField;

import com.elsavia.giftdaily.abs.AbsResponse;

import java.util.List;

/**
 * 获取话题的实体
 */
public class GiftTopicListResponse extends AbsResponse {


    @JsonField(name = "list")
    public List<GiftTopicResponse> list;
}
