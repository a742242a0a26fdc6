/*
 * Describes one points-prize entry parsed from JSON. Each field's JsonField annotation names a key
 * equal to the field name. The order time comes twice: as the string orderTime and as the nested
 * PointPrizeTime in orderTimeRaw. isWin is an int rather than a boolean.
 */
package com.elsavia.giftdaily.lucky.response;

import cn.bd.aide.lib.json.JsonField;

import com.elsavia.giftdaily.abs.AbsResponse;

public class PointsPrizeResponse extends AbsResponse {
    @JsonField(name = "id")
    public int id;

    @JsonField(name = "name")
    public String name;

    @JsonField(name = "cover")
    public String cover;

    @JsonField(name = "code")
    public int code;

    @JsonField(name = "isWin")
    public int isWin;

    @JsonField(name = "onceCredit")
    public String onceCredit;

    @JsonField(name = "productId")
    public int productId;

    /**
     * A long, unlike the int id and productId.
     */
    @JsonField(name = "periodId")
    public long periodId;

    @JsonField(name = "orderNo")
    public String orderNo;

    @JsonField(name = "orderTime")
    public String orderTime;

    @JsonField(name = "orderTimeRaw")
    public PointPrizeTime orderTimeRaw;

    @JsonField(name = "createTime")
    public long createTime;
}
