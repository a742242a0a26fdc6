/*
 * Bundles a list of comments with their topic, a separate loginUserComment entry and exam details,
 * all parsed from one JSON response.
 */
package com.elsavia.giftdaily.forum.response;

import cn.bd.aide.lib.json.JsonField;

import com.elsavia.giftdaily.abs.AbsResponse;

import java.util.List;

public class ForumCommentListResponse extends AbsResponse {
	@JsonField(name = "list")
	public List<ForumCommentInfoResponse> list;
	@JsonField(name = "topicInfo")
	public ForumTopicInfoResponse topicInfo;
	@JsonField(name = "loginUserComment")
	public ForumCommentInfoResponse loginUserComment;
 	@JsonField(name = "examInfo")
	public ExamInfo examInfo;
}
