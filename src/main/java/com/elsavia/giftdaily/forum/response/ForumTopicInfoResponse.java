/*
 * Describes a forum topic parsed from JSON: mid, creation time, score and average score, title,
 * URL, action type and source id, with its counters nested under countStat.
 */
package com.elsavia.giftdaily.forum.response;

import cn.bd.aide.lib.json.JsonField;

import com.elsavia.giftdaily.abs.AbsResponse;

public class ForumTopicInfoResponse extends AbsResponse {
	@JsonField(name = "mid")
	public long mid;
	@JsonField(name = "createTime")
	public long createTime;
	@JsonField(name = "score")
	public float score;
	@JsonField(name = "avgScore")
	public float avgScore;
	@JsonField(name = "topicTitle")
	public String topicTitle;
	@JsonField(name = "topicUrl")
	public String topicUrl;
	@JsonField(name = "topicActionType")
	public String topicActionType;
	@JsonField(name = "topicSourceId")
	public String topicSourceId;
	/**
	 * The JSON key countStat fills a field that has a different Java name.
	 */
	@JsonField(name = "countStat")
	public ForumTopicCountStatResponse forumTopicCountStat;
}
