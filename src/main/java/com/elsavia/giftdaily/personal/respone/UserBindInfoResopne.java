/*
 * JSON model for a user's binding info: username, mobile, email, uid, a boolean namestatus and a
 * string pwdstatus.
 */
package com.elsavia.giftdaily.personal.respone;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.giftdaily.abs.AbsResponse;

public class UserBindInfoResopne extends AbsResponse {
    @JsonKey(name = "username")
    public String username;
    @JsonKey(name = "mobile")
	public String mobile;
    @JsonKey(name = "namestatus")
	public boolean namestatus;
    @JsonKey(name = "email")
	public String email;
    @JsonKey(name = "uid")
	public int uid;
    @JsonKey(name = "pwdstatus")
	public String pwdstatus;
}
