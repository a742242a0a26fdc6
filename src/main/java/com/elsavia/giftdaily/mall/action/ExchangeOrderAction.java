/*
 * Packs the eleven values of an exchange order into one request object, with each public field
 * tagged with the parameter name it is sent under. Every field is set once in the constructor, and
 * the static factory passes its arguments through in the same order.
 */
package com.elsavia.giftdaily.mall.action;

import cn.bd.aide.lib.annotation.RequestParam;

import com.elsavia.giftdaily.abs.AbsShopAction;

public class ExchangeOrderAction extends AbsShopAction {

    @RequestParam(name = "productId")
    public long productId;
    @RequestParam(name = "addressId")
    public long addressId;
    /**
     * The field name differs from its parameter name: this value goes out as "qty", not
     * "quantity".
     */
    @RequestParam(name = "qty")
    public int quantity;
    @RequestParam(name = "options")
    public String options;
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
     * Values are stored as given, with no checks, so null strings and zero or negative numbers
     * pass straight through; the base class receives the fixed code 4016.
     */
    public ExchangeOrderAction(long productId, long addressId, int quantity, String options, int channel, String area, String nickname, String account, String password, String mobile, String qq) {
        super(4016);
        this.productId = productId;
        this.addressId = addressId;
        this.quantity = quantity;
        this.options = options;
        this.channel = channel;
        this.area = area;
        this.nickname = nickname;
        this.account = account;
        this.password = password;
        this.mobile = mobile;
        this.qq = qq;
    }

    /**
     * Argument order must match the constructor exactly, because several neighbouring parameters
     * share a type and a swap would still compile.
     */
    public static ExchangeOrderAction newInstance(long productId, long addressId, int quantity, String options, int channel, String area, String nickname, String account, String password, String mobile, String qq) {
        return new ExchangeOrderAction(productId, addressId, quantity, options, channel, area, nickname, account, password, mobile, qq);
    }
}
