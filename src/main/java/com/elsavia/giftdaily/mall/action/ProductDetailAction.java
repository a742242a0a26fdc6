/*
 * Wraps one product id as the "productId" parameter of a request built with code 1001; the public
 * constructor and the factory do the same thing.
 */
package com.elsavia.giftdaily.mall.action;

import cn.bd.aide.lib.annotation.RequestParam;

import com.elsavia.giftdaily.abs.AbsShopAction;

public class ProductDetailAction extends AbsShopAction {

    @RequestParam(name = "productId")
    public long productId;

    public ProductDetailAction(long productId) {
        super(1001);
        this.productId = productId;
    }

    public static ProductDetailAction newInstance(long productId) {
        return new ProductDetailAction(productId);
    }

}
