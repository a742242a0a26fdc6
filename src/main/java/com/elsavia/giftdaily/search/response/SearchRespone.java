/*
 * Holds one search result: a type, two ids, a total and separate lists of games, gifts and
 * products, each bound by @JsonKey to a same-named key.
 */
package com.elsavia.giftdaily.search.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.giftdaily.abs.AbsResponse;
import com.elsavia.giftdaily.mall.response.ProductResponse;

import java.util.List;

public class SearchRespone extends AbsResponse{
	@JsonKey(name = "type")
	public int type;
	
	@JsonKey(name = "sfid")
	public long sfid;	
	
	@JsonKey(name = "pfid")
	public long pfid;	
	
	@JsonKey(name = "total")
	public int total;	
	
	/**
	 * Each list is its own field, so callers read games, gifts and products independently, and a
	 * list that is never assigned stays null.
	 */
	@JsonKey(name = "games")
	public List<SearchGameResponse> games;	
	
	@JsonKey(name = "gifts")
	public List<SearchGiftResponse> gifts;	
	
	@JsonKey(name = "products")
	public List<ProductResponse> products;	
}
