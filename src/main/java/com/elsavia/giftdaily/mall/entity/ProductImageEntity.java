/*
 * Describes one product image by its id, owning product id and URL. The JSONObject overload of
 * onParse fills these fields, while the typed overload only stores the response.
 */
package com.elsavia.giftdaily.mall.entity;

import com.elsavia.giftdaily.abs.AbsEntity;
import com.elsavia.giftdaily.mall.response.ProductImageResponse;

import org.json.JSONObject;

public class ProductImageEntity implements AbsEntity<ProductImageResponse> {
    public long imageId;
    public long productId;
    public String imageUrl;

    private ProductImageResponse mResponse;

    @Override
    public ProductImageResponse getResponse() {
        return mResponse;
    }

    @Override
    public void onParse(ProductImageResponse response) {
        setResponse(response);
    }

    /**
     * optLong and optString mean a missing key yields 0 or an empty string instead of throwing,
     * and the stored response is left untouched.
     */
    public void onParse(JSONObject json) {
        imageId = json.optLong("imageId");
        productId = json.optLong("productId");
        imageUrl = json.optString("imageUrl");
    }

    @Override
    public void setResponse(ProductImageResponse response) {
        this.mResponse = response;
    }
}
