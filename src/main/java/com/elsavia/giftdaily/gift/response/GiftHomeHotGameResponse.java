/*
 * One hot-game entry with picture, game name and kuid; GiftHomeResponse lists these under the hots
 * key.
 */
package com.elsavia.giftdaily.gift.response;

import cn.bd.aide.lib.json.JsonField;

import com.elsavia.giftdaily.abs.AbsResponse;

public class GiftHomeHotGameResponse extends AbsResponse {

    @JsonField(name = "pic")
    public String pic;

    @JsonField(name = "gname")
    public String gname;

    @JsonField(name = "kuid")
    public int kuid;

}
