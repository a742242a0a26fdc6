/*
 * Carries one product's summary data as public fields: prices, favorite flag, shipping type,
 * description, sale window, purchase limit and a list of rate windows. As with the detail entity,
 * onParse only keeps the response through setResponse and sets none of the fields.
 */
package com.elsavia.giftdaily.mall.entity;

import com.elsavia.giftdaily.abs.AbsEntity;
import com.elsavia.giftdaily.mall.response.ProductResponse;

import java.util.List;

public class ProductEntity implements AbsEntity<ProductResponse> {
    public long productId;
    public String name;
    public String coverUrl;
    public double price2Credit;//原价
    public double priceRated2Credit;//销售价
    public double discountPrice;//折扣价格

    public double marketPriceRated2Credit;

    public int isFavorite;

    public int shippingType;

    public String desUrl;
    public String intro;

    public long startTime;
    public long endTime;

    /**
     * One ProductCurrentRateArrayEntity per rate window, each with its own start and end time.
     */
    public List<ProductCurrentRateArrayEntity> productCurrentRateArray;

    public int maxBuy;//限购，0为不限购

    private ProductResponse mResponse;

    @Override
    public ProductResponse getResponse() {
        return mResponse;
    }

    @Override
    public void onParse(ProductResponse response) {
        setResponse(response);
    }

    @Override
    public void setResponse(ProductResponse response) {
        this.mResponse = response;
    }
}
