/*
 * Builds a paged comment-list request for a topic. The constructor passes 4001 to AbsAction, calls
 * useEncrypt with 1 and fixes size at 20, so callers choose only topic, page, sort and filter. The
 * second factory also replaces the default commentTypeId of 12.
 */
package com.elsavia.giftdaily.forum.action;

import cn.bd.aide.lib.annotation.ParamKey;

import com.elsavia.giftdaily.abs.AbsAction;

public class CommentListAction extends AbsAction {

	@ParamKey(name = "mid")
	public int commentTypeId = 12;

	@ParamKey(name = "topicSourceId")
	public String topicSourceId;

	@ParamKey(name = "page")
	public int page;

	@ParamKey(name = "size")
	public int size;

	@ParamKey(name = "sort")
	public String sort;

	@ParamKey(name = "filter")
	public String filter;

	private CommentListAction(String topicSourceId, int page, String sort, String filter) {
		super(4001);
		// Called before any field is assigned; its byte argument differs from the 4 used by the
		// vote requests in this package.
		useEncrypt((byte) 1);
		this.topicSourceId = topicSourceId;
		this.page = page;
		// Size is not a constructor parameter, so every instance asks for 20 items and changing
		// this value changes all comment lists.
		this.size = 20;
		this.sort = sort;
		this.filter = filter;
	}

	public static CommentListAction newInstance(String topicSourceId, int page, String sort, String filter) {
		return new CommentListAction(topicSourceId, page, sort, filter);
	}

	public static CommentListAction newInstance(String topicSourceId, int page, String sort, String filter, int commentTypeId) {
		CommentListAction action = new CommentListAction(topicSourceId, page, sort, filter);
		action.commentTypeId = commentTypeId;
		return action;
	}
}
