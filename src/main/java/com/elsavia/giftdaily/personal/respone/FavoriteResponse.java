/*
 * JSON model for a favorited app or game entry. It holds several ids, package identity, two size
 * fields, version name and code, icon and download URLs, and a numeric type.
 */
package com.elsavia.giftdaily.personal.respone;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.giftdaily.abs.AbsResponse;

public class FavoriteResponse extends AbsResponse {

	@JsonKey(name = "id")
	public long id;

	@JsonKey(name = "gametype")
	public String gametype;

	@JsonKey(name = "softidentify")
	public String softidentify;

	/**
	 * softsize and size come from two separate keys and are both read as longs.
	 */
	@JsonKey(name = "softsize")
	public long softsize;

	@JsonKey(name = "size")
	public long size;

	@JsonKey(name = "aid")
	public long aid;

	@JsonKey(name = "fid")
	public long fid;

	@JsonKey(name = "kuid")
	public long kuid;

	@JsonKey(name = "kaid")
	public long kaid;

	@JsonKey(name = "softname")
	public String softname;

	@JsonKey(name = "tezheng")
	public String tezheng;

	@JsonKey(name = "versionname")
	public String versionname;

	/**
	 * versioncode is read as an int while versionname stays a string, one field per JSON key.
	 */
	@JsonKey(name = "versioncode")
	public int versioncode;

	@JsonKey(name = "iconurl")
	public String iconurl;

	@JsonKey(name = "downloadurl")
	public String downloadurl;

	@JsonKey(name = "type")
	public int type;
}
