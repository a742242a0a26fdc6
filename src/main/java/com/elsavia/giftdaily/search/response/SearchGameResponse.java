package com.elsavia.giftdaily.search.response;

import cn.bd.aide.lib.b.a;

import com.elsavia.giftdaily.abs.AbsResponse;

public class SearchGameResponse extends AbsResponse{
	
	/**
	 * kuid, aid and fid are long while kaid is int; keep these widths.
	 */
	@a(a = "kuid")
	public long kuid;
	
	/**
	 * iswp, isdisplay, isios and isandroid are ints, not booleans; compare them as numbers.
	 */
	@a(a = "iswp")
	public int iswp;
	
	@a(a = "softname")
	public String softname;

	@a(a = "softslug")
	public String softslug;	
	
	@a(a = "gametype")
	public String gametype;	
	
	@a(a = "zq")
	public String zq;	
	
	@a(a = "zone")
	public String zone;	
	
	@a(a = "pubdate")
	public String pubdate;
	
	@a(a = "tezheng")
	public String tezheng;
	
	@a(a = "aid")
	public long aid;
	
	@a(a = "fid")
	public long fid;
	
	@a(a = "kaid")
	public int kaid;
	
	@a(a = "isdisplay")
	public int isdisplay;
	
	@a(a = "iconurl")
	public String iconurl;
	
	@a(a = "type")
	public int type;
	
	@a(a = "heat")
	public int heat;	
	
	@a(a = "isios")
	public int isios;
	
	@a(a = "isandroid")
	public int isandroid;
	
	@a(a = "author")
	public String author;	
	
	@a(a = "website")
	public String website;	
}
