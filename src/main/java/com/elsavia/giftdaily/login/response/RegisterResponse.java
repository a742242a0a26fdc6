/*
 * Registration reply exposing only the integer read from the uid key.
 */
package com.elsavia.giftdaily.login.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.giftdaily.abs.AbsResponse;

public class RegisterResponse extends AbsResponse {

	@JsonKey(name = "uid")
	public int uid;
}
