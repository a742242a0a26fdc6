package com.elsavia.giftdaily.pay.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.giftdaily.abs.AbsResponse;

/**
 * Response whose only field of its own is the string id, read from the JSON key id.
 */
public class PayResultUnsuccessfulPeriodsResponse extends AbsResponse {
	@JsonKey(name = "id")
	public String id;
}
