/*
 * Maps one recommended game for the credits page: a numeric game id and the URL of a large cover
 * image.
 */
package com.elsavia.giftdaily.home.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.giftdaily.abs.AbsResponse;

/**
 * 积分页面推荐游戏
 */
public class CreditRecommend extends AbsResponse {
    @JsonKey(name = "id")
    public long id;//游戏id

    @JsonKey(name = "coverUrl")
    public String coverUrl;//游戏大图
}
