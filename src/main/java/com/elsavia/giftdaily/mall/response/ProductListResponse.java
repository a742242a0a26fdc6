/*
 * Product list reply whose products array is parsed into lite product entries from the home
 * package.
 */
package com.elsavia.giftdaily.mall.response;

import cn.bd.aide.lib.json.JsonField;

import com.elsavia.giftdaily.abs.AbsResponse;
import com.elsavia.giftdaily.home.response.ProductLiteResponse;

import java.util.List;

public class ProductListResponse extends AbsResponse {
    @JsonField(name = "products")
    public List<ProductLiteResponse> mProducts;
}
