/*
 * Describes one product option by its id, owning product id and name, with a list for its values.
 * The JSONObject overload of onParse fills the scalar fields, and the typed overload only stores
 * the response.
 */
package com.elsavia.giftdaily.mall.entity;

import com.elsavia.giftdaily.abs.AbsEntity;
import com.elsavia.giftdaily.mall.response.ProductOptionResponse;

import java.util.List;

import org.json.JSONObject;

public class ProductOptionEntity implements AbsEntity<ProductOptionResponse> {
    public long productOptionId;

    public long productId;
    public String optionName;

    public List<Object> productOptionValueList;

    private ProductOptionResponse mResponse;

    @Override
    public ProductOptionResponse getResponse() {
        return mResponse;
    }

    @Override
    public void onParse(ProductOptionResponse response) {
        setResponse(response);
    }

    /**
     * Only the id, product id and name are read, with opt defaults of 0 or an empty string.
     * productOptionValueList is never filled here, so it stays null unless set elsewhere.
     */
    public void onParse(JSONObject json) {
        productOptionId = json.optLong("productOptionId");
        productId = json.optLong("productId");
        optionName = json.optString("optionName");
    }

    @Override
    public void setResponse(ProductOptionResponse response) {
        this.mResponse = response;
    }
}
