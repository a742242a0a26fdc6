/*
 * Nested in OrderResponse under "combinationStatus"; holds a numeric id and its display text.
 */
package com.elsavia.giftdaily.personal.respone;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.giftdaily.abs.AbsResponse;

public class CombinationStatusResponse extends AbsResponse {

	@JsonKey(name = "id")
	public int id;

	@JsonKey(name = "text")
	public String text;

}
