/*
 * Builds a request aimed at one comment, cid within topicSourceId, passing 4009 to AbsAction and
 * calling useEncrypt with 4. deviceInfo is filled from Build.MODEL when the object is created, so
 * callers never pass it. Only commentTypeId can be changed, through the three-argument factory.
 */
package com.elsavia.giftdaily.forum.action;

import android.os.Build;

import cn.bd.aide.lib.annotation.ParamKey;

import com.elsavia.giftdaily.abs.AbsAction;

public class DoCommentHappyAction extends AbsAction {

	@ParamKey(name = "deviceInfo")
	public String deviceInfo = Build
			.MODEL;

	@ParamKey(name = "mid")
	public int commentTypeId = 12;

	@ParamKey(name = "topicSourceId")
	public String topicSourceId;

	@ParamKey(name = "cid")
	public String cid;

	private DoCommentHappyAction(String topicSourceId, String cid) {
		super(4009);
		useEncrypt((byte) 4);
		this.topicSourceId = topicSourceId;
		this.cid = cid;
	}

	public static DoCommentHappyAction newInstance(String topicSourceId, String cid) {
		return new DoCommentHappyAction(topicSourceId, cid);
	}

	public static DoCommentHappyAction newInstance(String topicSourceId, String cid, int commentTypeId) {
		DoCommentHappyAction action = new DoCommentHappyAction(topicSourceId, cid);
		action.commentTypeId = commentTypeId;
		return action;
	}

}
