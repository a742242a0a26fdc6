/*
 * Holds a topic's counters parsed from JSON: support, comment and oppose counts, a starTotal, and
 * one count for each of star1 through star5.
 */
package com.elsavia.giftdaily.forum.response;

import cn.bd.aide.lib.json.JsonField;

import com.elsavia.giftdaily.abs.AbsResponse;

public class ForumTopicCountStatResponse extends AbsResponse {

	/**
	 * The Java names differ from the JSON keys: support reads topicSupport, and oppose reads
	 * topicOppose.
	 */
	@JsonField(name = "topicSupport")
	public long support;

	@JsonField(name = "comment")
	public long comment;

	@JsonField(name = "topicOppose")
	public long oppose;

	@JsonField(name = "starTotal")
	public long starTotal;

	@JsonField(name = "star1")
	public long star1;

	@JsonField(name = "star2")
	public long star2;

	@JsonField(name = "star3")
	public long star3;

	@JsonField(name = "star4")
	public long star4;

	@JsonField(name = "star5")
	public long star5;
}
