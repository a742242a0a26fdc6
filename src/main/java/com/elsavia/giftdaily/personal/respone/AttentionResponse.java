/*
 * JSON model that pairs a product summary with its favorite record, read from the "product" and
 * "favorite" objects.
 */
package com.elsavia.giftdaily.personal.respone;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.giftdaily.abs.AbsResponse;
import com.elsavia.giftdaily.home.response.ProductLiteResponse;

public class AttentionResponse extends AbsResponse {

	@JsonKey(name = "product")
	public ProductLiteResponse product;

	@JsonKey(name = "favorite")
	public FavoriteResponse favorite;

}
