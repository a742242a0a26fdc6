/*
 * JSON model holding the iswxbind and isqqbind booleans for social account binding state.
 */
package com.elsavia.giftdaily.personal.respone;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.giftdaily.abs.AbsResponse;

public class SocialAccountStateResponse extends AbsResponse {

	@JsonKey(name = "iswxbind")
	public boolean iswxbind;

	@JsonKey(name = "isqqbind")
	public boolean isqqbind;
}
