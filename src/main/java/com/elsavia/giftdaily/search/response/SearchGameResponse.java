/*
 * Describes one game in search results, with each field bound by @JsonKey to the key of the same
 * name.
 */
package com.elsavia.giftdaily.search.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.giftdaily.abs.AbsResponse;

public class SearchGameResponse extends AbsResponse{
	
	/**
	 * kuid, aid and fid are long while kaid is int, so the values under those keys must fit the
	 * matching Java type.
	 */
	@JsonKey(name = "kuid")
	public long kuid;
	
	/**
	 * iswp, isdisplay, isios and isandroid are stored as int, not boolean, so callers compare them
	 * to numbers.
	 */
	@JsonKey(name = "iswp")
	public int iswp;
	
	@JsonKey(name = "softname")
	public String softname;

	@JsonKey(name = "softslug")
	public String softslug;	
	
	@JsonKey(name = "gametype")
	public String gametype;	
	
	@JsonKey(name = "zq")
	public String zq;	
	
	@JsonKey(name = "zone")
	public String zone;	
	
	/**
	 * pubdate is kept as a raw String, and this class parses no date.
	 */
	@JsonKey(name = "pubdate")
	public String pubdate;
	
	@JsonKey(name = "tezheng")
	public String tezheng;
	
	@JsonKey(name = "aid")
	public long aid;
	
	@JsonKey(name = "fid")
	public long fid;
	
	@JsonKey(name = "kaid")
	public int kaid;
	
	@JsonKey(name = "isdisplay")
	public int isdisplay;
	
	@JsonKey(name = "iconurl")
	public String iconurl;
	
	@JsonKey(name = "type")
	public int type;
	
	@JsonKey(name = "heat")
	public int heat;	
	
	@JsonKey(name = "isios")
	public int isios;
	
	@JsonKey(name = "isandroid")
	public int isandroid;
	
	@JsonKey(name = "author")
	public String author;	
	
	@JsonKey(name = "website")
	public String website;	
}
