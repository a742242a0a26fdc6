/*
 * JSON model for one notice: id, title, cover image, status, content, view count, publisher name
 * and avatar, create and update times, and an introduction.
 */
package com.elsavia.giftdaily.personal.respone;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.giftdaily.abs.AbsResponse;

public class NoticeResponse extends AbsResponse {

	@JsonKey(name = "id")
	public long id;

	@JsonKey(name = "title")
	public String title;

	@JsonKey(name = "cover")
	public String cover;

	@JsonKey(name = "status")
	public int status;

	@JsonKey(name = "content")
	public String content;

	@JsonKey(name = "viewNum")
	public int viewNum;

	@JsonKey(name = "publisherAvatar")
	public String publisherAvatar;

	@JsonKey(name = "publisher")
	public String publisher;

	@JsonKey(name = "createTime")
	public long createTime;

	@JsonKey(name = "updateTime")
	public long updateTime;

    /**
     * Read from its own key, separate from content.
     */
    @JsonKey(name = "introduction")
    public String introduction;
}
