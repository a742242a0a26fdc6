/*
 * Maps three keys of the response envelope onto fields through JsonKey. The class does no parsing
 * itself.
 */
package com.elsavia.giftdaily.net;

import cn.bd.aide.lib.json.JsonKey;

/**
 * The envelope of every response body. data keeps the raw JSON text of the envelope's "data"
 * (an object or an array), which ApiTask parses a second time into the callback's type.
 */
public class ServerResult {
	@JsonKey(name = "data")
	public String data;
	@JsonKey(name = "error")
	public String error;
	@JsonKey(name = "failLoginTime")
	public long failLoginTime;
}
