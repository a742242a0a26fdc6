/*
 * JSON model for one order. It holds the products, order number, numeric trade status and order
 * type, credit, combination status, shipping and address ints, and creation time. The nested
 * OrderStatus enum turns a trade status code into a constant with a display label.
 */
package com.elsavia.giftdaily.personal.respone;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.giftdaily.abs.AbsResponse;
import com.elsavia.giftdaily.home.response.ProductLiteResponse;

import java.util.List;

public class OrderResponse extends AbsResponse {
	public static int BUY = 1;
	public static int LOTTERY = 2;

	public enum OrderStatus {
		WAIT_PAY(1, "等待付款"), CANCEL(2, "交易关闭"), WAIT_SEND(3, "待发货"), WAIT_RECEIVE(
				4, "已发货"), COMPLETED(5, "交易成功"), HAS_EXCHANGE(6, "换货中"), WAIT_SHARE(
				7, "待晒单"), EXPIRE(8, "过期订单");

		public int code;
		public String label;

		OrderStatus(int code, String label) {
			this.code = code;
			this.label = label;
		}

		// Unknown codes fall back to WAIT_PAY
		public static OrderStatus fromCode(int code) {
			// Scans the constants in declaration order and returns the first match. For example,
			// code 5 returns COMPLETED.
			for (OrderStatus o : OrderStatus.values()) {
				if (o.code == code) {
					return o;
				}
			}
			return WAIT_PAY;
		}
	}

	/**
	 * Has no JsonKey, so it stays 0 after parsing until code sets it.
	 */
	public int position;

	@JsonKey(name = "products")
	public List<ProductLiteResponse> mProducts;

	@JsonKey(name = "productCount")
	public int productCount;

	@JsonKey(name = "orderNo")
	public String orderNo;

	/**
	 * OrderStatus.fromCode turns this code into a status and its label.
	 */
	@JsonKey(name = "tradeStatus")
	public int tradeStatus;

	@JsonKey(name = "orderType")
	public int orderType;

	@JsonKey(name = "credit")
	public int credit;

	@JsonKey(name = "combinationStatus")
	public CombinationStatusResponse mStatus;

	@JsonKey(name = "shippingType")
	public int shippingType;

	@JsonKey(name = "hasAddress")
	public int hasAddress;

	@JsonKey(name = "createTime")
	public long createTime;

}
