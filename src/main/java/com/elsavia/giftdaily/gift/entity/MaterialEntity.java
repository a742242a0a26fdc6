/*
 * One material item with title, description, key and a string list; GiftDetailResponse and
 * GiftValidateResponse carry lists of these under materialsel.
 */
package com.elsavia.giftdaily.gift.entity;

import cn.bd.aide.lib.json.JsonField;

import com.elsavia.giftdaily.abs.AbsResponse;

import java.util.List;

public class MaterialEntity extends AbsResponse {

    @JsonField(name = "title")
    public String title;
    @JsonField(name = "desc")
    public String desc;
    @JsonField(name = "key")
    public String key;
    @JsonField(name = "list")
    public List<String> list;
}
