/*
 * Wraps a list of replies, each a ForumCommentInfoResponse, parsed from the list JSON key.
 */
package com.elsavia.giftdaily.forum.response;

import cn.bd.aide.lib.json.JsonField;

import com.elsavia.giftdaily.abs.AbsResponse;

import java.util.List;

public class ReplyListResponse extends AbsResponse {
	@JsonField(name = "list")
	public List<ForumCommentInfoResponse> list;
}
