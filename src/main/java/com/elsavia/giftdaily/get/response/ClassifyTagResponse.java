/*
 * One tag entry read from JSON with name, num and tag_id; num is kept as a String here, not as the
 * int that TagListResponse uses.
 */
package com.elsavia.giftdaily.get.response;

import cn.bd.aide.lib.json.JsonField;

import com.elsavia.giftdaily.abs.AbsResponse;

public class ClassifyTagResponse extends AbsResponse {
    @JsonField(name = "name")
    public String name;
    @JsonField(name = "num")
    public String num;
    @JsonField(name = "tag_id")
    public String tag_id;
}
