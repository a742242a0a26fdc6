/*
 * Full product detail reply. It groups the product, its image list, its option groups and its
 * description, each parsed into its own response type from the named JSON key.
 */
package com.elsavia.giftdaily.mall.response;

import cn.bd.aide.lib.json.JsonField;

import com.elsavia.giftdaily.abs.AbsResponse;

import java.util.List;

public class ProductDetailResponse extends AbsResponse {

    @JsonField(name = "images")
    public List<ProductImageResponse> imagesList;

    @JsonField(name = "product")
    public ProductResponse product;

    @JsonField(name = "productOptions")
    public List<ProductOptionResponse> productOptionsList;

    @JsonField(name = "description")
    public ProductDescriptionResponse productDescriptionResponse;

}
