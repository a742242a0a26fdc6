package com.elsavia.giftdaily.search.response;

import cn.bd.aide.lib.b.a;

import com.elsavia.giftdaily.abs.AbsResponse;
import com.elsavia.giftdaily.mall.response.ProductResponse;

import java.util.List;

public class SearchRespone extends AbsResponse{
	@a(a = "type")
	public int type;
	
	@a(a = "sfid")
	public long sfid;	
	
	@a(a = "pfid")
	public long pfid;	
	
	@a(a = "total")
	public int total;	
	
	/**
	 * games, gifts and products each start null until assigned, so check before iterating.
	 */
	@a(a = "games")
	public List<SearchGameResponse> games;	
	
	@a(a = "gifts")
	public List<SearchGiftResponse> gifts;	
	
	@a(a = "products")
	public List<ProductResponse> products;	
}
