/*
 * Same four keys and types as MaterialEntity, but the materialsel lists in GiftDetailResponse and
 * GiftValidateResponse hold MaterialEntity, not this class.
 */
package com.elsavia.giftdaily.gift.response;

import cn.bd.aide.lib.json.JsonField;

import com.elsavia.giftdaily.abs.AbsResponse;

import java.util.List;

public class Materialsel extends AbsResponse {
    @JsonField(name = "title")
    public String title;
    @JsonField(name = "desc")
    public String desc;
    @JsonField(name = "key")
    public String key;
    @JsonField(name = "list")
    public List<String> list;

}
