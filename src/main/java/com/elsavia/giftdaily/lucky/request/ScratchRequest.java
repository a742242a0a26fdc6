/*
 * Shop action 1014 that carries an order number, address id, channel, area, nickname, account,
 * password, mobile and qq, each sent under the request parameter name shown on its field. Like
 * PrizeRequest, it turns on encryption mode 4 in its constructor and can only be built through
 * create.
 */
package com.elsavia.giftdaily.lucky.request;

import cn.bd.aide.lib.annotation.RequestParam;

import com.elsavia.giftdaily.abs.AbsShopAction;

public class ScratchRequest extends AbsShopAction {

    @RequestParam(name = "orderNo")
    public String orderNo;

    @RequestParam(name = "addressId")
    public long addressId;

    @RequestParam(name = "channel")
    public int channel;

    @RequestParam(name = "area")
    public String area;

    @RequestParam(name = "nickname")
    public String nickname;

    @RequestParam(name = "account")
    public String account;

    @RequestParam(name = "password")
    public String password;

    @RequestParam(name = "mobile")
    public String mobile;

    @RequestParam(name = "qq")
    public String qq;

    /**
     * Copies each argument into its field unchanged, with no checks.
     */
    private ScratchRequest(String orderNo, long addressId, int channel, String area, String nickname, String account, String password, String mobile, String qq) {
        super(1014);
        this.orderNo = orderNo;
        this.addressId = addressId;
        this.channel = channel;
        this.area = area;
        this.nickname = nickname;
        this.account = account;
        this.password = password;
        this.mobile = mobile;
        this.qq = qq;
        useEncrypt((byte) 4);
    }

    /**
     * Arguments must be passed in the constructor's order; several are Strings, so a swap would
     * not be caught by the compiler.
     */
    public static ScratchRequest create(String orderNo, long addressId, int channel, String area, String nickname, String account, String password, String mobile, String qq) {
        return new ScratchRequest(orderNo, addressId, channel, area, nickname, account, password, mobile, qq);
    }
}
