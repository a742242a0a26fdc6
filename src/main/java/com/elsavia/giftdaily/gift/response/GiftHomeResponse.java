package com.elsavia.giftdaily.gift.response;

import cn.bd.aide.lib.json.JsonField;

import com.elsavia.giftdaily.abs.AbsResponse;

import java.util.List;

/**
 * 主页接口的返回实体
 */
public class GiftHomeResponse extends AbsResponse {

    /**
     * 精选
     */
    @JsonField(name = "fatnos")
    public List<GiftEntityResponse> selectedGifts;

    /**
     * 猜你喜欢
     */
    @JsonField(name = "likes")
    public List<GiftEntityResponse> guessLikeGifts;

    /**
     * banner信息
     */
    @JsonField(name = "recimgs")
    public List<GiftHomeBannerResponse> bannerResponseList;

    /**
     * 热门游戏
     */
    @JsonField(name = "hots")
    public List<GiftHomeHotGameResponse> hotGameResponse;
}
