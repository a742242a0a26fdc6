/*
 * Condensed product record for the shop: name, price and its credit equivalents, stock counts,
 * progress data, a linked product, a shipping type and a countdown. Price is a double, while both
 * credit figures are ints.
 */
package com.elsavia.giftdaily.home.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.giftdaily.abs.AbsResponse;

/**
 * quantity is the total stock and num is what remains, so the units taken are quantity minus num;
 * for example, 100 and 30 mean 70 taken. productId and qty describe a linked product, separate
 * from this record's own id.
 */
public class ProductLiteResponse extends AbsResponse {

    /**
     * 主键ID
     */
    @JsonKey(name = "id")
    public long id;
    /**
     * 商品名称
     */
    @JsonKey(name = "name")
    public String name;
    /**
     * 实际价格
     */
    @JsonKey(name = "price")
    public double price;
    /**
     * 市场价对应积分数
     */
    @JsonKey(name = "marketPriceRated2Credit")
    public int marketPriceRated2Credit;
    /**
     * 商品图片
     */
    @JsonKey(name = "coverUrl")
    public String coverUrl;
    /**
     * 商品总数据
     */
    @JsonKey(name = "quantity")
    public int quantity;
    /**
     * 商品剩余数量
     */
    @JsonKey(name = "num")
    public int num;
    /**
     * 商品简介
     */
    @JsonKey(name = "intro")
    public String intro;
    /**
     * 实际价格对应积分数
     */
    @JsonKey(name = "priceRated2Credit")
    public int priceRated2Credit;
    /**
     * 进度条显示对应不在售阶段，文字内容
     */
    @JsonKey(name = "optionsText")
    public String optionsText;
    /**
     * 进度率
     */
    @JsonKey(name = "currentRate")
    public int currentRate;
    /**
     * 关联商品id
     */
    @JsonKey(name = "productId")
    public long productId;
    /**
     * 关联商品数量
     */
    @JsonKey(name = "qty")
    public int qty;
    /**
     * 配送类型（1:快递, 2:线下）
     */
    @JsonKey(name = "shippingType")
    public int shippingType;

    /**
     * 倒计时
     */
    @JsonKey(name = "countDown")
    public long countDown;
}
