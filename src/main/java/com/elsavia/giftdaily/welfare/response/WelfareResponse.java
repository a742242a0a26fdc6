/*
 * Carries a banner, a list of welfare games and a single flat product list, read from the JSON
 * keys ad, games and products.
 */
package com.elsavia.giftdaily.welfare.response;

import cn.bd.aide.lib.json.JsonField;

import com.elsavia.giftdaily.abs.AbsResponse;
import com.elsavia.giftdaily.home.response.BannerResponse;
import com.elsavia.giftdaily.mall.response.ProductResponse;

import java.util.List;

public class WelfareResponse extends AbsResponse {
    public WelfareResponse() {
        super();
    }
    @JsonField(name = "ad")
    public BannerResponse bannerResponse;
    @JsonField(name = "games")
    public List<WelfareGameResponse> mGameResponse;
    /**
     * Products come here as one list of ProductResponse rather than the three groups used by
     * ProductsResponse.
     */
    @JsonField(name = "products")
    public List<ProductResponse> mProducts;

}
