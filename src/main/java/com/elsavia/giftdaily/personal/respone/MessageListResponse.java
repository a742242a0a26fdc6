/*
 * JSON model for one page of messages: the page number, a totalCount and the MessageResponse list.
 */
package com.elsavia.giftdaily.personal.respone;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.giftdaily.abs.AbsResponse;

import java.util.List;

public class MessageListResponse extends AbsResponse {

	@JsonKey(name = "totalCount")
	public int totalCount;

	@JsonKey(name = "page")
	public int page;

	@JsonKey(name = "messages")
	public List<MessageResponse> mMessages;

}
