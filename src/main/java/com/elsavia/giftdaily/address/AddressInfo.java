package com.elsavia.giftdaily.address;

import java.io.Serializable;

/**
 * A game account entered in GameAddressActivity, passed back to the caller under "address".
 */
public class AddressInfo implements Serializable {
    public int channelId;//渠道ID
    public String channelName;//渠道名
    public String server;//区服
    public String role;//角色名
    public String account;//游戏账号
    public String password;//账号密码
    public String phone;//手机
    public String qq;//qq
}
