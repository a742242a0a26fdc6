/*
 * Describes a forum user parsed from JSON: uid, username, avatar, regIp, mood, status, authName,
 * growing, an exam value and a nested level object.
 */
package com.elsavia.giftdaily.forum.response;

import cn.bd.aide.lib.json.JsonField;

import com.elsavia.giftdaily.abs.AbsResponse;

public class ForumUserInfoResponse extends AbsResponse {

	@JsonField(name = "uid")
	public long uid;
	@JsonField(name = "username")
	public String username;
	@JsonField(name = "avatar")
	public String avatar;
	@JsonField(name = "regIp")
	public String regIp;
	@JsonField(name = "mood")
	public String mood;
	/**
	 * Here status is a String, unlike the int status in ForumCommentInfoResponse.
	 */
	@JsonField(name = "status")
	public String status;
	@JsonField(name = "authName")
	public String authName;
	@JsonField(name = "growing")
	public long growing;
	@JsonField(name = "userLevel")
	public ForumUserLevelResponse userLevel;
	@JsonField(name = "exam")
	public int exam;

}
