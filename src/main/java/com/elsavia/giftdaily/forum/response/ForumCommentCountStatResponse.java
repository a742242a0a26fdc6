/*
 * Holds five counters for one comment, read as longs from the happy, elite, reply, oppose and
 * support JSON keys; each starts at zero until the parser sets it.
 */
package com.elsavia.giftdaily.forum.response;

import cn.bd.aide.lib.json.JsonField;

import com.elsavia.giftdaily.abs.AbsResponse;

public class ForumCommentCountStatResponse extends AbsResponse {
	@JsonField(name = "happy")
	public long happy;
	@JsonField(name = "elite")
	public long elite;
	@JsonField(name = "reply")
	public long reply;
	@JsonField(name = "oppose")
	public long oppose;
	@JsonField(name = "support")
	public long support;
}
