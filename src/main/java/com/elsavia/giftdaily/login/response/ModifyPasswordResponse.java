/*
 * Password-change reply holding only the integer read from the status key.
 */
package com.elsavia.giftdaily.login.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.giftdaily.abs.AbsResponse;

public class ModifyPasswordResponse extends AbsResponse {
	@JsonKey(name = "status")
	public int status;
}
