/*
 * Builds the request for the gift home page. It has no parameters, so every instance is the same
 * request.
 */
package com.elsavia.giftdaily.gift.request;

import com.elsavia.giftdaily.abs.AbsGiftAction;

/**
 * 礼包首页（精选、猜你喜欢、banner、热门游戏），返回 GiftHomeResponse。
 * The action number is not named by any caller; 58001 is the first, otherwise unused number of
 * the gift action series (58002 query, 58003 captcha, ...).
 */
public class GiftHomeRequest extends AbsGiftAction {

    private GiftHomeRequest() {
        // Only the fixed action number is set.
        super(58001);
    }

    public static GiftHomeRequest create() {
        return new GiftHomeRequest();
    }
}
