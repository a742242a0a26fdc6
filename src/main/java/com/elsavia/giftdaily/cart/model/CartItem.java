/*
 * Mutable holder for one cart line: product id, product details, quantity, current price and
 * original price.
 */
package com.elsavia.giftdaily.cart.model;

import com.elsavia.giftdaily.mall.response.ProductDetailResponse;

public class CartItem {
	public long productId;
	public ProductDetailResponse productDetail;
	// 数量
	public int quantity = 0;
	public double price = 0;
	// 原价
	public double originalPrice = 0;

}
