/*
 * Builds a request object for adding a comment to a topic: the private constructor copies its
 * seven arguments into the tagged fields and passes the fixed number 4014 to AbsAction. The two
 * static newInstance factories are the only way to create one. The second factory also replaces
 * commentTypeId after construction, while the first leaves it at its default of 12.
 */
package com.elsavia.giftdaily.forum.action;

import cn.bd.aide.lib.annotation.ParamKey;

import com.elsavia.giftdaily.abs.AbsAction;

public class AddCommentAction extends AbsAction {

	@ParamKey(name = "mid")
	public int commentTypeId = 12;

	@ParamKey(name = "topicSourceId")
	public String topicSourceId;

	@ParamKey(name = "topicTitle")
	public String topicTitle;

	@ParamKey(name = "content")
	public String content;

	@ParamKey(name = "deviceInfo")
	public String deviceInfo;

	@ParamKey(name = "username")
	public String username;

	@ParamKey(name = "images")
	public String images;

	@ParamKey(name = "topicAction")
	public String topicAction;

	private AddCommentAction(String topicSourceId, String topicTitle, String content, String deviceInfo, String username, String images,
			String topicAction) {
		super(4014);
		this.topicSourceId = topicSourceId;
		this.topicTitle = topicTitle;
		this.content = content;
		this.deviceInfo = deviceInfo;
		this.username = username;
		this.images = images;
		this.topicAction = topicAction;
	}

	public static AddCommentAction newInstance(String topicSourceId, String topicTitle, String content, String deviceInfo, String username, String images,
			String topicAction) {
		return new AddCommentAction(topicSourceId, topicTitle, content, deviceInfo, username, images, topicAction);
	}

	public static AddCommentAction newInstance(String topicSourceId, String topicTitle, String content, String deviceInfo, String username, String images,
			String topicAction, int commentTypeId) {
		// The constructor runs first, so every other field is already set when commentTypeId is
		// replaced. Passing 12 gives the same object as the seven-argument factory.
		AddCommentAction action = new AddCommentAction(topicSourceId, topicTitle, content, deviceInfo, username, images, topicAction);
		action.commentTypeId = commentTypeId;
		return action;
	}
}
