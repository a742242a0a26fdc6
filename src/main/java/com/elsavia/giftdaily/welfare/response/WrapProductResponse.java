/*
 * Groups three ProductResponse entries into one object so that one list item can hold three
 * products.
 */
package com.elsavia.giftdaily.welfare.response;

import com.elsavia.giftdaily.abs.AbsResponse;
import com.elsavia.giftdaily.mall.response.ProductResponse;

/**
 * 一行的商品*3
 */
public class WrapProductResponse extends AbsResponse {
    public ProductResponse p1;
    public ProductResponse p2;
    public ProductResponse p3;

    /**
     * Stores the three arguments as given, with no null check, so a short last row can pass null
     * for its unused slots.
     */
    public WrapProductResponse(ProductResponse p1,ProductResponse p2,ProductResponse p3) {
        super();
        this.p1 = p1;
        this.p2 = p2;
        this.p3 = p3;
    }
}
