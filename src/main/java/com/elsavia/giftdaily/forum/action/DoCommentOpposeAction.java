/*
 * Builds a request aimed at one comment, cid within topicSourceId, passing 4007 to AbsAction and
 * calling useEncrypt with 4. deviceInfo is taken from Build.MODEL at creation rather than from
 * callers, and the three-argument factory is the only way to change commentTypeId from 12.
 */
package com.elsavia.giftdaily.forum.action;

import android.os.Build;

import cn.bd.aide.lib.annotation.ParamKey;

import com.elsavia.giftdaily.abs.AbsAction;

public class DoCommentOpposeAction extends AbsAction {

	@ParamKey(name = "deviceInfo")
	public String deviceInfo = Build
			.MODEL;

	@ParamKey(name = "mid")
	public int commentTypeId = 12;

	@ParamKey(name = "topicSourceId")
	public String topicSourceId;

	@ParamKey(name = "cid")
	public String cid;

	private DoCommentOpposeAction(String topicSourceId, String cid) {
		super(4007);
		useEncrypt((byte) 4);
		this.topicSourceId = topicSourceId;
		this.cid = cid;
	}

	public static DoCommentOpposeAction newInstance(String topicSourceId, String cid) {
		return new DoCommentOpposeAction(topicSourceId, cid);
	}

	public static DoCommentOpposeAction newInstance(String topicSourceId, String cid, int commentTypeId) {
		DoCommentOpposeAction action = new DoCommentOpposeAction(topicSourceId, cid);
		action.commentTypeId = commentTypeId;
		return action;
	}
}
