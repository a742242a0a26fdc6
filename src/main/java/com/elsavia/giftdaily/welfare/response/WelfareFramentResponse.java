/*
 * Gathers the welfare screen payload: entrance hotkeys, hot games, a banner and a ProductsResponse
 * that splits products into three groups. Each part is read from its own JSON key.
 */
package com.elsavia.giftdaily.welfare.response;

import cn.bd.aide.lib.json.JsonField;

import com.elsavia.giftdaily.abs.AbsResponse;
import com.elsavia.giftdaily.home.response.BannerResponse;
import com.elsavia.giftdaily.home.response.HotkeyResponse;

import java.util.List;

public class WelfareFramentResponse extends AbsResponse {

    public WelfareFramentResponse() {
        super();
    }

    @JsonField(name = "entrance")
    public List<HotkeyResponse> mHotKeyList;
    @JsonField(name = "games")
    public List<WelfareGameResponse> mGameResponse;
    @JsonField(name = "ad")
    public BannerResponse bannerResponse;
    /**
     * Unlike WelfareResponse, products arrive here as a nested object of three lists rather than
     * as a single flat list.
     */
    @JsonField(name = "products")
    public ProductsResponse mProducts;

}
