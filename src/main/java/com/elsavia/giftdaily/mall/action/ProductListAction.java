/*
 * Builds a product list request with code 1004 from a page number, a sort code and an optional tag
 * type.
 */
package com.elsavia.giftdaily.mall.action;

import cn.bd.aide.lib.annotation.RequestParam;

import com.elsavia.giftdaily.abs.AbsShopAction;

public class ProductListAction extends AbsShopAction {

    @RequestParam(name = "page")
    public int page;
    @RequestParam(name = "sort")
    public int sort;
    @RequestParam(name = "tagType")
    public String tagType;


    /**
     * The two-argument form leaves tagType null, so callers that want a tag type must use the
     * three-argument factory.
     */
    private ProductListAction(int page, int sort) {
        super(1004);
        this.page = page;
        this.sort = sort;
    }

    private ProductListAction(int page, int sort, String tagType) {
        super(1004);
        this.page = page;
        this.sort = sort;
        this.tagType = tagType;
    }

    /**
     * ProductListAdapter uses this form and passes its current sort code.
     */
    public static ProductListAction newInstance(int page, int sort) {
        return new ProductListAction(page, sort);
    }

    public static ProductListAction newInstance(int page, int sort, String tagType) {
        return new ProductListAction(page, sort, tagType);
    }


}
