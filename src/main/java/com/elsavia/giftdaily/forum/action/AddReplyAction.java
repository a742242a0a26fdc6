/*
 * Builds a request object for replying to an existing comment, named by replyCid within
 * topicSourceId, and passes the fixed number 4005 to AbsAction. Unlike the comment-adding request,
 * its single factory requires commentTypeId.
 */
package com.elsavia.giftdaily.forum.action;

import cn.bd.aide.lib.annotation.ParamKey;

import com.elsavia.giftdaily.abs.AbsAction;

public class AddReplyAction extends AbsAction {

	@ParamKey(name = "mid")
	public int commentTypeId = 12;

	@ParamKey(name = "topicSourceId")
	public String topicSourceId;

	@ParamKey(name = "replyCid")
	public String replyCid;

	@ParamKey(name = "content")
	public String content;

	@ParamKey(name = "deviceInfo")
	public String deviceInfo;

	@ParamKey(name = "username")
	public String username;

	private AddReplyAction(String topicSourceId, String replyCid, String content, String deviceInfo, String username, int commentTypeId) {
		super(4005);
		this.topicSourceId = topicSourceId;
		this.replyCid = replyCid;
		this.content = content;
		this.deviceInfo = deviceInfo;
		this.username = username;
		this.commentTypeId = commentTypeId;
	}

	public static AddReplyAction newInstance(String topicSourceId, String replyCid, String content, String deviceInfo, String username, int commentTypeId) {
		return new AddReplyAction(topicSourceId, replyCid, content, deviceInfo, username, commentTypeId);
	}
}
