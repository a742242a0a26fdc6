/*
 * Holds one hot search keyword with its id, name and type, bound by @JsonKey to keys of the same
 * names.
 */
package com.elsavia.giftdaily.search.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.giftdaily.abs.AbsResponse;

public class HotSearchKeyResponse extends AbsResponse{
	@JsonKey(name = "id")
	public int id;
	@JsonKey(name = "name")
	public String name;	
	@JsonKey(name = "type")
	public int type;
}
