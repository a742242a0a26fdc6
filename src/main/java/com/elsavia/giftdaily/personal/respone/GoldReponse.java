/*
 * JSON model for one credit log row: a user id, three extcredits amounts, a log title and a date,
 * with every amount kept as a string.
 */
package com.elsavia.giftdaily.personal.respone;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.giftdaily.abs.AbsResponse;

public class GoldReponse extends AbsResponse {
    @JsonKey(name = "uid")
    public int uid;
    @JsonKey(name = "extcredits1")// 金币
    public String extcredits1;
    @JsonKey(name = "extcredits2")
    public String extcredits2;
    @JsonKey(name = "extcredits3")
    public String extcredits3;
    @JsonKey(name = "logtitle")
    public String logtitle;
    /**
     * Kept as a string here, unlike the long timestamps in the other models.
     */
    @JsonKey(name = "dateline")
    public String dateline;
}
