/*
 * Maps a home-screen game entry: name, size, tezheng and gametype text, diginfo, icon and iconurl,
 * a download URL and a numeric kuid.
 */
package com.elsavia.giftdaily.home.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.giftdaily.abs.AbsResponse;

public class HomeGameResponse extends AbsResponse 
{
	@JsonKey(name = "softname")
	public String softname;
	
	@JsonKey(name = "size")
	public long size;
	
	@JsonKey(name = "tezheng")
	public String tezheng;
	
	@JsonKey(name = "gametype")
	public String gametype;
	
	@JsonKey(name = "diginfo")
	public String diginfo;
	
	@JsonKey(name = "icon")
	public String icon;
	
	@JsonKey(name = "iconurl")
	public String iconurl;
	
	@JsonKey(name = "downloadurl")
	public String downloadurl;
	
	@JsonKey(name = "kuid")
	public long kuid;
	
	/**
	 * The softidentify key is stored in the field named pagename, so search for the key, not the
	 * field name, when tracing it.
	 */
	@JsonKey(name = "softidentify")
	public String pagename;
	
	

}
