/*
 * Holds one rate window for a product as public fields (hasRate, rateStartTime, rateEndTime), plus
 * the response it came from. onParse only stores that response through setResponse and leaves the
 * fields unset, and getResponse returns it unchanged.
 */
package com.elsavia.giftdaily.mall.entity;

import com.elsavia.giftdaily.abs.AbsEntity;
import com.elsavia.giftdaily.mall.response.ProductCurrentRateArrayResponse;

public class ProductCurrentRateArrayEntity implements AbsEntity<ProductCurrentRateArrayResponse> {
    public int hasRate;
    public long rateStartTime;
    public long rateEndTime;

    private ProductCurrentRateArrayResponse mResponse;

    @Override
    public ProductCurrentRateArrayResponse getResponse() {
        return mResponse;
    }

    @Override
    public void onParse(ProductCurrentRateArrayResponse response) {
        setResponse(response);
    }

    @Override
    public void setResponse(ProductCurrentRateArrayResponse mResponse) {
        this.mResponse = mResponse;
    }
}
