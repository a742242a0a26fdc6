/*
 * Response body for the remote cart list, mapping the JSON array "carts" to RemoteCartResponse
 * entries.
 */
package com.elsavia.giftdaily.cart.response;

import cn.bd.aide.lib.json.JsonField;

import com.elsavia.giftdaily.abs.AbsResponse;

import java.util.List;

public class RemoteCartListResponse extends AbsResponse {

    @JsonField(name = "carts")
    public List<RemoteCartResponse> carts;
}
