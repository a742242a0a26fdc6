/*
 * Plain public fields with no checks; being Serializable lets the whole record travel in an Intent
 * extra.
 */
package com.elsavia.giftdaily.address;

import java.io.Serializable;

/**
 * A game account as GameAddressActivity fills it in, passed back as the "address" extra.
 */
public class AddressInfo implements Serializable {

    public int channelId;
    public String channelName;
    public String server;
    public String role;
    public String account;
    public String password;
    public String phone;
    public String qq;
}
