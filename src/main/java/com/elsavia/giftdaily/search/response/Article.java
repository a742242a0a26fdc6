/*
 * Holds one article entry; each keyed field is bound by @JsonKey to the key of the same name.
 */
package com.elsavia.giftdaily.search.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.giftdaily.abs.AbsResponse;

public class Article extends AbsResponse {
	@JsonKey(name = "id")
	public  int id;
	
	@JsonKey(name = "cover")
	public  String cover;
	
	@JsonKey(name = "title")
	public  String title;
	
	@JsonKey(name = "desc")
	public  String desc;
	
	@JsonKey(name = "url")
	public  String url;
	
	public int position;
}
