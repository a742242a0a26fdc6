/*
 * Builds a request against a whole topic, passing 4002 to AbsAction and calling useEncrypt with 4,
 * the same call the topic-oppose request makes. deviceInfo comes from Build.MODEL at creation, and
 * no commentTypeId is carried.
 */
package com.elsavia.giftdaily.forum.action;

import android.os.Build;

import cn.bd.aide.lib.annotation.ParamKey;

import com.elsavia.giftdaily.abs.AbsAction;

public class DoTopicSupportAction extends AbsAction {

	@ParamKey(name = "deviceInfo")
	public String deviceInfo = Build
			.MODEL;

	@ParamKey(name = "topicSourceId")
	public String topicSourceId;

	@ParamKey(name = "topicTitle")
	public String topicTitle;

	private DoTopicSupportAction(String topicSourceId, String topicTitle) {
		super(4002);
		useEncrypt((byte) 4);
		this.topicSourceId = topicSourceId;
		this.topicTitle = topicTitle;
	}

	public static DoTopicSupportAction newInstance(String topicSourceId, String topicTitle) {
		return new DoTopicSupportAction(topicSourceId, topicTitle);
	}
}
