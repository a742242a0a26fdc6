/*
 * One named group with a cover string and its tag_list of ClassifyTagResponse entries, each filled
 * from the matching JSON key.
 */
package com.elsavia.giftdaily.get.response;

import cn.bd.aide.lib.json.JsonField;

import com.elsavia.giftdaily.abs.AbsResponse;

import java.util.List;

public class ClassifyTagListResponse extends AbsResponse {
    @JsonField(name = "name")
    public String name;
    @JsonField(name = "cover")
    public String cover;
    @JsonField(name = "tag_list")
    public List<ClassifyTagResponse> tag_list;
}
