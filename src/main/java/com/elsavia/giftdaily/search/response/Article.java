package com.elsavia.giftdaily.search.response;

import cn.bd.aide.lib.b.a;

import com.elsavia.giftdaily.abs.AbsResponse;

public class Article extends AbsResponse {
	@a(a = "id")
	public  int id;
	
	@a(a = "cover")
	public  String cover;
	
	@a(a = "title")
	public  String title;
	
	@a(a = "desc")
	public  String desc;
	
	@a(a = "url")
	public  String url;
	
	public int position;
}
