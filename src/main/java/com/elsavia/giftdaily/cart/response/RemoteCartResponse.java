/*
 * Maps one remote cart entry from JSON onto public fields through JsonField names; most keys match
 * their field names, with the exceptions marked below.
 */
package com.elsavia.giftdaily.cart.response;

import cn.bd.aide.lib.json.JsonField;

import com.elsavia.giftdaily.abs.AbsResponse;

public class RemoteCartResponse extends AbsResponse {

    @JsonField(name = "id")
    public String id;

    @JsonField(name = "productId")
    public long productId;

    @JsonField(name = "categoryId")
    public int categoryId;

    @JsonField(name = "name")
    public String name;

    @JsonField(name = "price")
    public int price;

    @JsonField(name = "defaultBuyCoin")
    public int defaultBuyCoin;

    @JsonField(name = "buyCoin")
    public int buyCoin;

    /**
     * Filled from the JSON key "qty", not "count".
     */
    @JsonField(name = "qty")
    public int count;

    /**
     * Filled from the key "descUrl".
     */
    @JsonField(name = "descUrl")
    public String url;

    @JsonField(name = "type")
    public int type;

    /**
     * Filled from the plural key "coverImgs", yet it is held as a single String.
     */
    @JsonField(name = "coverImgs")
    public String coverImg;

    @JsonField(name = "periodId")
    public long periodId;

    @JsonField(name = "lastPeriodId")
    public long lastPeriodId;

    @JsonField(name = "lastPeriodSurplus")
    public long lastPeriodSurplus;

    @JsonField(name = "shippingTypeId")
    public int shippingTypeId;

    @JsonField(name = "progressBar")
    public float progressBar;

}
