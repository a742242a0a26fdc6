/*
 * Describes one forum comment as parsed from JSON: its id, text, images, author, the user and
 * comment it replies to, counters from ForumCommentCountStatResponse, and nested replies of the
 * same type, so one comment can carry a tree of replies. Fields marked with @JsonField are filled
 * by the parser. The last four plain fields have no annotation, so they keep their defaults until
 * other code sets them.
 */
package com.elsavia.giftdaily.forum.response;

import cn.bd.aide.lib.json.JsonField;

import com.elsavia.giftdaily.abs.AbsResponse;

import java.util.List;

public class ForumCommentInfoResponse extends AbsResponse {

	@JsonField(name = "_id")
	public String id;
	@JsonField(name = "content")
	public String content;
	@JsonField(name = "level")
	public int level;
	@JsonField(name = "userInfo")
	public ForumUserInfoResponse userInfo;
	@JsonField(name = "images")
	public List<String> imagesList;
	@JsonField(name = "mid")
	public long mid;
	@JsonField(name = "replyCid")
	public String replyCid;
	@JsonField(name = "replyPcid")
	public String replyPcid;
	@JsonField(name = "uid")
	public long uid;
	@JsonField(name = "replyCidUserInfo")
	public ForumUserInfoResponse replyCidUserInfo;
	/**
	 * Each reply is itself a full ForumCommentInfoResponse, so replies can nest further.
	 */
	@JsonField(name = "replyComments")
	public List<ForumCommentInfoResponse> replyCommentsList;
	@JsonField(name = "countStat")
	public ForumCommentCountStatResponse countStat;
	@JsonField(name = "deviceId")
	public String deviceId;
	@JsonField(name = "imei")
	public String imei;
	@JsonField(name = "createTime")
	public long createTime;
	@JsonField(name = "port")
	public int port;
	@JsonField(name = "authTime")
	public long authTime;
	@JsonField(name = "ip")
	public String ip;
	@JsonField(name = "status")
	public int status;
	@JsonField(name = "examUrl")
	public String examUrl;
	@JsonField(name = "commentActionType")
	public String commentActionType;
	@JsonField(name = "topicActionType")
	public String topicActionType;
	@JsonField(name = "topicSourceId")
	public String topicSourceId;
	/**
	 * Starts at 2, and isOfficial starts at 0; these values remain whenever the parser does not
	 * assign the field.
	 */
	@JsonField(name = "ratingLevel")
	public int ratingLevel = 2;
	@JsonField(name = "isOfficial")
	public int isOfficial = 0;

	public String action;
	public int bgResId = -1;
	public int position;
	public boolean isFirstNew = false;
}
