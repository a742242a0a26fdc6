package com.elsavia.giftdaily.search.response;

import cn.bd.aide.lib.b.a;

import com.elsavia.giftdaily.abs.AbsResponse;

/**
 * Entry type shared by both keyword lists in HotSearchListResponse.
 */
public class HotSearchKeyResponse extends AbsResponse{
	@a(a="id")
	public int id;
	@a(a="name")
	public String name;	
	@a(a="type")
	public int type;
}
