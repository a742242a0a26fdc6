/*
 * JSON model that parses the "creditOrders" array into Credit records.
 */
package com.elsavia.giftdaily.personal.respone;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.giftdaily.abs.AbsResponse;

import java.util.List;

public class MyCreditResponse extends AbsResponse {
    @JsonKey(name = "creditOrders")
    public List<Credit> mCredits;
}
