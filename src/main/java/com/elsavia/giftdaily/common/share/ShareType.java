/*
 * Enumerates five share targets; each constant's ordinal follows its declaration order.
 */
package com.elsavia.giftdaily.common.share;

/**
 * The share targets ShareHelper knows.
 */
public enum ShareType {
    WeChat, WeChatMoments, QQ, QZone, COPY
}
