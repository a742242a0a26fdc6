/*
 * Serializable base for API responses, with pagination, failLoginTime and error read from
 * same-named JSON keys.
 */
package com.elsavia.giftdaily.abs;

import cn.bd.aide.lib.json.JsonKey;

import java.io.Serializable;

public class AbsResponse implements Serializable {
	@JsonKey(name = "pagination")
	public Pagination pagination;
	@JsonKey(name = "failLoginTime")
	public long failLoginTime;
	@JsonKey(name = "error")
	public String error = "";
}
