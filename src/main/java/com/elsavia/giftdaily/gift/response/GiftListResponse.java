/*
 * Wraps the gifts array of the reply as GiftEntityResponse items in mGiftList.
 */
package com.elsavia.giftdaily.gift.response;

import cn.bd.aide.lib.json.JsonField;

import com.elsavia.giftdaily.abs.AbsResponse;

import java.util.List;

/**
 * 礼包列表的返回实体
 */
public class GiftListResponse extends AbsResponse {

    @JsonField(name = "gifts")
    public List<GiftEntityResponse> mGiftList;
}
