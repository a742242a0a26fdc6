/*
 * Wraps a list of Article entries read from the key "list" into mArticles.
 */
package com.elsavia.giftdaily.search.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.giftdaily.abs.AbsResponse;

import java.util.List;

public class ArticleListResponse extends AbsResponse{
	@JsonKey(name = "list")
	public  List<Article> mArticles;
}
