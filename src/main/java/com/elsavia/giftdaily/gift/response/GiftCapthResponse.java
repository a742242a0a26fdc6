/*
 * Holds the verifystr, verikey and url strings returned with a gift captcha.
 */
package com.elsavia.giftdaily.gift.response;

import com.elsavia.giftdaily.abs.AbsResponse;

/**
 * 礼包返回验证码
 */
public class GiftCapthResponse extends AbsResponse {

    public String verifystr;
    public String verikey;
    public String url;
}
