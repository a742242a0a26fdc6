/*
 * JSON model for one opinion entry: content, numeric status, id, reply text, and create and update
 * times as longs.
 */
package com.elsavia.giftdaily.personal.respone;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.giftdaily.abs.AbsResponse;

public class MineOpinionResponse extends AbsResponse {

	@JsonKey(name = "content")
    public String content;
	@JsonKey(name = "status")
    public int status;
	@JsonKey(name = "id")
    public int id;
	@JsonKey(name = "reply")
    public String reply;
	@JsonKey(name = "createTime")
    public long createTime;
	@JsonKey(name = "updateTime")
    public long updateTime;

}
