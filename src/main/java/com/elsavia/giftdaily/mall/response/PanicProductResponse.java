/*
 * One product in a panic-buy listing, mapped from JSON. It carries identifiers, a cover image, a
 * name and intro, and market and sale prices in plain, rated and credit forms. currentRate is a
 * plain integer, while currentRateArray nests the rate value with its time window.
 */
package com.elsavia.giftdaily.mall.response;

import cn.bd.aide.lib.json.JsonField;

import com.elsavia.giftdaily.abs.AbsResponse;

public class PanicProductResponse extends AbsResponse {
    @JsonField(name = "cover")
    public String cover;
    @JsonField(name = "coverUrl")
    public String coverUrl;
    @JsonField(name = "currentRate")
    public int currentRate;
    @JsonField(name = "currentRateArray")
    public CurrentRateArray currentRateArray;
    @JsonField(name = "id")
    public int id;
    @JsonField(name = "intro")
    public String intro;
    @JsonField(name = "marketPrice")
    public double marketPrice;
    /**
     * The rated prices are floats, while the other prices and credit values are doubles.
     */
    @JsonField(name = "marketPriceRated")
    public float marketPriceRated;
    @JsonField(name = "marketPriceRated2Credit")
    public double marketPriceRated2Credit;
    @JsonField(name = "name")
    public String name;
    @JsonField(name = "price")
    public double price;
    @JsonField(name = "price2Credit")
    public double price2Credit;
    @JsonField(name = "priceRated")
    public float priceRated;
    @JsonField(name = "priceRated2Credit")
    public double priceRated2Credit;
    @JsonField(name = "productId")
    public long productId;
}
