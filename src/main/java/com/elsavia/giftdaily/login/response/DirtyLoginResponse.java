/*
 * Login response that carries a new-user flag, where only the integer 1 counts as new, and a
 * forced-username boolean.
 */
package com.elsavia.giftdaily.login.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.giftdaily.abs.AbsResponse;

public class DirtyLoginResponse extends AbsResponse {
	@JsonKey(name = "newUser")
	public int newUser;

	@JsonKey(name = "forceUsername")
	public boolean forceUsername;

	public boolean isNewUser() {
		return newUser == 1;
	}

}
