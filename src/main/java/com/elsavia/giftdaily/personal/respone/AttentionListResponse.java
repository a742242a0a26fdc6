/*
 * JSON model that parses the "list" array into AttentionResponse items.
 */
package com.elsavia.giftdaily.personal.respone;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.giftdaily.abs.AbsResponse;

import java.util.List;

public class AttentionListResponse extends AbsResponse {

	@JsonKey(name = "list")
	public List<AttentionResponse> mAttentions;

}
