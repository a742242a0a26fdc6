/*
 * One selectable value within a product option group, with its name, available quantity and credit
 * prices. Its productOptionId corresponds to the field of the same name in ProductOptionResponse.
 */
package com.elsavia.giftdaily.mall.response;

import cn.bd.aide.lib.json.JsonField;

import com.elsavia.giftdaily.abs.AbsResponse;

public class ProductOptionValueResponse extends AbsResponse {

    @JsonField(name = "creditRated")
    public double creditRated;

    @JsonField(name = "optionQuantity")
    public int optionQuantity;

    @JsonField(name = "priceRated2Credit")
    public double priceRated2Credit;

    @JsonField(name = "productOptionId")
    public long productOptionId;

    @JsonField(name = "productOptionValueId")
    public long productOptionValueId;

    @JsonField(name = "productOptionValueName")
    public String productOptionValueName;

}
