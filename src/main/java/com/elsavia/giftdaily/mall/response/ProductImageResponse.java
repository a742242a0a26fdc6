/*
 * One product image: its id, its URL and the id of the product it belongs to.
 */
package com.elsavia.giftdaily.mall.response;

import cn.bd.aide.lib.json.JsonField;

import com.elsavia.giftdaily.abs.AbsResponse;

public class ProductImageResponse extends AbsResponse {

    @JsonField(name = "imageId")
    public long imageId;

    @JsonField(name = "imageUrl")
    public String imageUrl;

    @JsonField(name = "productId")
    public long productId;

}
