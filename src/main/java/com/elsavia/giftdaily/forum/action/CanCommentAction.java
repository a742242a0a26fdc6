/*
 * Builds a request object that carries only a topic id and commentTypeId, and passes the fixed
 * number 4013 to AbsAction. One factory keeps commentTypeId at 12, and the other replaces it after
 * construction.
 */
package com.elsavia.giftdaily.forum.action;

import cn.bd.aide.lib.annotation.ParamKey;

import com.elsavia.giftdaily.abs.AbsAction;

public class CanCommentAction extends AbsAction {

	@ParamKey(name = "mid")
	public int commentTypeId = 12;

	@ParamKey(name = "topicSourceId")
	public String topicSourceId;

	private CanCommentAction(String topicSourceId) {
		super(4013);
		this.topicSourceId = topicSourceId;
	}

	public static CanCommentAction newInstance(String topicSourceId) {
		return new CanCommentAction(topicSourceId);
	}

	/**
	 * Overwrites the default only after the constructor has returned.
	 */
	public static CanCommentAction newInstance(String topicSourceId, int commentTypeId) {
		CanCommentAction action = new CanCommentAction(topicSourceId);
		action.commentTypeId = commentTypeId;
		return action;
	}
}
