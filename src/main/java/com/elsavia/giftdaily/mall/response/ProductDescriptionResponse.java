/*
 * Product description as a list of text entries plus a single specification string, read from
 * JSON.
 */
package com.elsavia.giftdaily.mall.response;

import cn.bd.aide.lib.json.JsonField;

import com.elsavia.giftdaily.abs.AbsResponse;

import java.util.List;

public class ProductDescriptionResponse extends AbsResponse {

    @JsonField(name = "description")
    public List<String> descriptionList;
    @JsonField(name = "specification")
    public String specification;

}
