/*
 * Builds a request against a whole topic rather than a single comment, passing 4003 to AbsAction
 * and calling useEncrypt with 4. It has no commentTypeId field. deviceInfo comes from Build.MODEL
 * at creation, and topicTitle is sent along with the topic id.
 */
package com.elsavia.giftdaily.forum.action;

import android.os.Build;

import cn.bd.aide.lib.annotation.ParamKey;

import com.elsavia.giftdaily.abs.AbsAction;

public class DoTopicOpposeAction extends AbsAction {

	@ParamKey(name = "deviceInfo")
	public String deviceInfo = Build
			.MODEL;

	@ParamKey(name = "topicSourceId")
	public String topicSourceId;

	@ParamKey(name = "topicTitle")
	public String topicTitle;

	private DoTopicOpposeAction(String topicSourceId, String topicTitle) {
		super(4003);
		useEncrypt((byte) 4);
		this.topicSourceId = topicSourceId;
		this.topicTitle = topicTitle;
	}

	public static DoTopicOpposeAction newInstance(String topicSourceId, String topicTitle) {
		return new DoTopicOpposeAction(topicSourceId, topicTitle);
	}
}
