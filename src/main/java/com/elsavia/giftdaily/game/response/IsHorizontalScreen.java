/*
 * A tag record with an integer tag_id, a key and a name, the same shape as YYStatusResponse plus a
 * name field.
 */
package com.elsavia.giftdaily.game.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.giftdaily.abs.AbsResponse;

/**
 * 是否横屏返回实体类
 */
public class IsHorizontalScreen extends AbsResponse{
    @JsonKey(name = "tag_id")
    public int tag_id;

    @JsonKey(name = "tag_key")
    public String tag_key;

    @JsonKey(name = "name")
    public String name;
}
