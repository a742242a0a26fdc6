/*
 * Builds a paged request for the replies under comment cid in a topic, passing 4010 to AbsAction
 * and calling useEncrypt with 1, the same value the comment-list request uses. commentTypeId is a
 * required factory argument, and size is fixed at 20.
 */
package com.elsavia.giftdaily.forum.action;

import cn.bd.aide.lib.annotation.ParamKey;

import com.elsavia.giftdaily.abs.AbsAction;

public class ReplyListAction extends AbsAction {

	@ParamKey(name = "mid")
	public int commentTypeId = 12;

	@ParamKey(name = "topicSourceId")
	public String topicSourceId;

	@ParamKey(name = "page")
	public int page;

	@ParamKey(name = "cid")
	public String cid;

	@ParamKey(name = "size")
	public int size;

	private ReplyListAction(String topicSourceId, String cid, int page, int commentTypeId) {
		super(4010);
		useEncrypt((byte) 1);
		this.topicSourceId = topicSourceId;
		this.page = page;
		this.cid = cid;
		this.commentTypeId = commentTypeId;
		// This is fixed, as in the comment list, so a caller cannot ask for a different page size.
		this.size = 20;
	}

	public static ReplyListAction newInstance(String topicSourceId, String cid, int page, int commentTypeId) {
		return new ReplyListAction(topicSourceId, cid, page, commentTypeId);
	}
}
