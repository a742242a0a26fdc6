/*
 * Address list reply, with real addresses under the JSON key addresses and virtual ones under
 * virtualAddresses.
 */
package com.elsavia.giftdaily.address.response;

import cn.bd.aide.lib.json.JsonField;

import com.elsavia.giftdaily.abs.AbsResponse;

import java.util.List;

public class AddressListResponse extends AbsResponse {
    @JsonField(name="addresses")
    public List<AddressResponse> mAddresses;

    @JsonField(name = "virtualAddresses")
    public List<AddressResponse> mVirtualAddresses;
}
