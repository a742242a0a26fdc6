/*
 * Builds a request aimed at one comment, cid within topicSourceId, passing 4006 to AbsAction and
 * calling useEncrypt with 4. deviceInfo is set from Build.MODEL when the object is built.
 * commentTypeId stays 12 unless the three-argument factory replaces it after construction.
 */
package com.elsavia.giftdaily.forum.action;

import android.os.Build;

import cn.bd.aide.lib.annotation.ParamKey;

import com.elsavia.giftdaily.abs.AbsAction;

public class DoCommentSupportAction extends AbsAction {

	@ParamKey(name = "deviceInfo")
	public String deviceInfo = Build
			.MODEL;

	@ParamKey(name = "mid")
	public int commentTypeId = 12;

	@ParamKey(name = "topicSourceId")
	public String topicSourceId;

	@ParamKey(name = "cid")
	public String cid;

	private DoCommentSupportAction(String topicSourceId, String cid) {
		super(4006);
		useEncrypt((byte) 4);
		this.topicSourceId = topicSourceId;
		this.cid = cid;
	}

	public static DoCommentSupportAction newInstance(String topicSourceId, String cid) {
		return new DoCommentSupportAction(topicSourceId, cid);
	}

	public static DoCommentSupportAction newInstance(String topicSourceId, String cid, int commentTypeId) {
		DoCommentSupportAction action = new DoCommentSupportAction(topicSourceId, cid);
		action.commentTypeId = commentTypeId;
		return action;
	}
}
