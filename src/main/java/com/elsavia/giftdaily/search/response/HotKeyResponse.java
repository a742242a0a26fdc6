/*
 * Holds one hot key entry whose field names differ from its keys.
 */
package com.elsavia.giftdaily.search.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.giftdaily.abs.AbsResponse;

public class HotKeyResponse extends AbsResponse{
	/**
	 * hotKey reads "title" and position reads "sort".
	 */
	@JsonKey(name = "title")
	public String hotKey;
	@JsonKey(name = "sort")
	public int position;
}
