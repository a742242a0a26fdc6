/*
 * Maps a home-screen gift entry: full and short names, the game name, icon and iconurl, an fid and
 * an integer type.
 */
package com.elsavia.giftdaily.home.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.giftdaily.abs.AbsResponse;

public class HomeGiftResponse extends AbsResponse 
{
	
	@JsonKey(name = "name")
	public String name;
	
	@JsonKey(name = "shortname")
	public String shortname;
	
	/**
	 * The gname key is stored in the field gamename.
	 */
	@JsonKey(name = "gname")
	public String gamename;
	
	@JsonKey(name = "icon")
	public String icon;
	
	@JsonKey(name = "iconurl")
	public String iconurl;
	
	@JsonKey(name = "fid")
	public long fid;
	
	@JsonKey(name = "type")
	public int type;

}
