/*
 * Reply to a registration mobile-code request that exposes only the raw ret string.
 */
package com.elsavia.giftdaily.login.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.giftdaily.abs.AbsResponse;

public class GetRegisterMobileCodeRespone extends AbsResponse {
	@JsonKey(name = "ret")
	public String ret;

}
