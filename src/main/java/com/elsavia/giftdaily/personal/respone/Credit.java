/*
 * JSON model for one credit order: trade number, subject, creation time, and the credit amount as
 * text.
 */
package com.elsavia.giftdaily.personal.respone;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.giftdaily.abs.AbsResponse;

public class Credit extends AbsResponse {
    @JsonKey(name = "co_trade_no")
    public String co_trade_no;
    @JsonKey(name = "subject")
    public String subject;
    @JsonKey(name = "create_time")
    public long create_time;
    @JsonKey(name = "credit")
    public String credit;


    /**
     * Has no JsonKey, so it stays 0 after parsing unless code sets it.
     */
    public int position;

}
