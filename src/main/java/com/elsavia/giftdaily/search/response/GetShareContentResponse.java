package com.elsavia.giftdaily.search.response;

import cn.bd.aide.lib.b.a;

import com.elsavia.giftdaily.abs.AbsResponse;

/**
 * All three String fields start null until something assigns them.
 */
public class GetShareContentResponse extends AbsResponse{
	@a(a = "title")
	public String title;
	@a(a = "description")
	public String description;
	@a(a = "url")
	public String url;
}
