/*
 * Core product record from JSON. It holds the name, intro, cover and description URLs, credit
 * prices, purchase limit, quantity, shipping type, status, favorite flag, and a window given by
 * startTime and endTime. The nested rate window is read from the currentRateArray key.
 */
package com.elsavia.giftdaily.mall.response;

import cn.bd.aide.lib.json.JsonField;

import com.elsavia.giftdaily.abs.AbsResponse;

import java.util.List;

public class ProductResponse extends AbsResponse {

    @JsonField(name = "coverUrl")
    public String coverUrl;

    @JsonField(name = "desUrl")
    public String desUrl;

    @JsonField(name = "description")
    public List<String> descriptionList;

    @JsonField(name = "endTime")
    public long endTime;

    @JsonField(name = "intro")
    public String intro;

    @JsonField(name = "isFavorite")
    public int isFavorite;

    @JsonField(name = "marketPriceRated2Credit")
    public double marketPriceRated2Credit;

    @JsonField(name = "maxBuy")
    public int maxBuy;

    @JsonField(name = "name")
    public String name;

    @JsonField(name = "price2Credit")
    public double price2Credit;

    @JsonField(name = "priceRated2Credit")
    public double priceRated2Credit;

    @JsonField(name = "currentRateArray")
    public ProductCurrentRateArrayResponse productCurrentRateArray;

    @JsonField(name = "productId")
    public long productId;
    /**
     * product_type carries no JsonField annotation, unlike the fields around it.
     */
    public int product_type;

    @JsonField(name = "quantity")
    public int quantity;

    @JsonField(name = "shippingType")
    public int shippingType;

    @JsonField(name = "startTime")
    public long startTime;

    @JsonField(name = "status")
    public int status;

    /**
     * showItemTitleBar also has no annotation and starts false.
     */
    public boolean showItemTitleBar = false;
}
