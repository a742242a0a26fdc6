/*
 * Splits products into three lists of ProductResponse, read from the JSON keys peripheral,
 * material and virtual.
 */
package com.elsavia.giftdaily.welfare.response;

import cn.bd.aide.lib.json.JsonField;

import com.elsavia.giftdaily.abs.AbsResponse;
import com.elsavia.giftdaily.mall.response.ProductResponse;

import java.util.List;

public class ProductsResponse extends AbsResponse{
    public ProductsResponse() {
        super();
    }

    /**
     * Any of the three lists may be missing from the payload and then read as null.
     */
    @JsonField(name = "peripheral")
    public List<ProductResponse> mPeripheralProducts;
    @JsonField(name = "material")
    public List<ProductResponse> mMaterialProducts;
    @JsonField(name ="virtual")
    public List<ProductResponse> mVirtualProducts;
}
