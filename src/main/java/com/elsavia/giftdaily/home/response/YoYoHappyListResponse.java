/*
 * Wraps the topic entries read from the topic_item_list key into the field topicRandList.
 */
package com.elsavia.giftdaily.home.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.giftdaily.abs.AbsResponse;

import java.util.List;

public class YoYoHappyListResponse extends AbsResponse
{
	@JsonKey(name = "topic_item_list")
	public List<HomeTopicRespinse> topicRandList;
}
