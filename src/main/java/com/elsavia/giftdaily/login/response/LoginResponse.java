/*
 * Maps the JSON keys of a login reply onto public fields, several of them under different Java
 * names: for example, access_token goes into token, username into nickname and usertoken into
 * user_unique_code, while the other fields keep their key names.
 */
package com.elsavia.giftdaily.login.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.giftdaily.abs.AbsResponse;

public class LoginResponse extends AbsResponse {
	@JsonKey(name = "uid")
	public int uid;
	@JsonKey(name = "access_token")
	public String token;
	@JsonKey(name = "username")
	public String nickname;
	@JsonKey(name = "email")
	public String email;
	@JsonKey(name = "usertoken")
	public String user_unique_code;
	@JsonKey(name = "code")
	public String code;
	@JsonKey(name = "avatar")
	public String avatar;
	@JsonKey(name = "mobile")
	public String mobile;
	@JsonKey(name = "pwdstatus")
	public boolean pwdstatus;
	@JsonKey(name = "namestatus")
	public boolean namestatus;
	@JsonKey(name = "popinfo")
	public String popinfo;
}
