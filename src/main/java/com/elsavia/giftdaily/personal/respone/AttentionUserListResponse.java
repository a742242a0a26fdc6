/*
 * JSON model that parses the "follows" array into FansResponse entries, reusing the fan record
 * shape.
 */
package com.elsavia.giftdaily.personal.respone;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.giftdaily.abs.AbsResponse;

import java.util.List;

public class AttentionUserListResponse extends AbsResponse {

	@JsonKey(name = "follows")
	public List<FansResponse> mAttentionUsers;

}
