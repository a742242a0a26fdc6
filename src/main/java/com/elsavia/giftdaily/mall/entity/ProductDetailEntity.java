/*
 * Carries one product's detail data as public fields: prices, an image list, an option list, a
 * favorite flag, shipping type, description, sale window and purchase limit. The typed onParse
 * only stores the given response through setResponse and fills none of these fields, so they keep
 * their defaults until other code sets them.
 */
package com.elsavia.giftdaily.mall.entity;

import com.elsavia.giftdaily.abs.AbsEntity;
import com.elsavia.giftdaily.mall.response.ProductDetailResponse;

import java.util.List;

public class ProductDetailEntity implements AbsEntity<ProductDetailResponse> {
    public long productId;
    public String name;
    public String coverUrl;
    public double price2Credit;//原价
    public double priceRated2Credit;//销售价
    public double discountPrice;//折扣价格

    public double marketPriceRated2Credit;

    /**
     * Each entry is a ProductImageEntity, which can fill itself from a JSONObject.
     */
    public List<ProductImageEntity> imagesList;

    public List<ProductOptionEntity> productOptionsList;

    public int isFavorite;

    public int shippingType;

    public String desUrl;
    public String intro;

    public long startTime;
    public long endTime;

    public int maxBuy;//限购，0为不限购

    private ProductDetailResponse mResponse;

    @Override
    public ProductDetailResponse getResponse() {
        return mResponse;
    }

    @Override
    public void onParse(ProductDetailResponse response) {
        setResponse(response);
    }

    @Override
    public void setResponse(ProductDetailResponse response) {
        this.mResponse = response;
    }
}
