/*
 * One option group of a product: its name, its ids and the list of values that can be picked, each
 * a ProductOptionValueResponse.
 */
package com.elsavia.giftdaily.mall.response;

import cn.bd.aide.lib.json.JsonField;

import com.elsavia.giftdaily.abs.AbsResponse;

import java.util.List;

public class ProductOptionResponse extends AbsResponse {

    @JsonField(name = "optionName")
    public String optionName;

    @JsonField(name = "productId")
    public long productId;

    @JsonField(name = "productOptionId")
    public long productOptionId;

    @JsonField(name = "productOptionValues")
    public List<ProductOptionValueResponse> productOptionValueList;

}
