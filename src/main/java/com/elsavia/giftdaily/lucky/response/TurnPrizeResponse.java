/*
 * Describes one turn-prize record parsed from JSON. Each field's JsonField annotation names a key
 * equal to the field name. recordId, credit, createTime and uid are long, while type, reward,
 * status and shipStatus are ints. shipStatusLabel carries text alongside the numeric shipStatus.
 */
package com.elsavia.giftdaily.lucky.response;

import cn.bd.aide.lib.json.JsonField;

import com.elsavia.giftdaily.abs.AbsResponse;

public class TurnPrizeResponse extends AbsResponse {
    @JsonField(name = "recordId")
    public long recordId;

    @JsonField(name = "type")
    public int type;

    @JsonField(name = "reward")
    public int reward;

    @JsonField(name = "credit")
    public long credit;

    /**
     * An int flag, as in the points-prize entries, not a boolean.
     */
    @JsonField(name = "isWin")
    public int isWin;

    @JsonField(name = "name")
    public String name;

    @JsonField(name = "image")
    public String image;

    @JsonField(name = "shopId")
    public int shopId;

    @JsonField(name = "squareId")
    public int squareId;

    @JsonField(name = "status")
    public int status;

    @JsonField(name = "shipStatus")
    public int shipStatus;

    @JsonField(name = "shipStatusLabel")
    public String shipStatusLabel;

    @JsonField(name = "recordNo")
    public String recordNo;

    @JsonField(name = "createTime")
    public long createTime;

    @JsonField(name = "vd")
    public String vd;

    @JsonField(name = "uid")
    public long uid;

    @JsonField(name = "payTradeNo")
    public String payTradeNo;

    @JsonField(name = "ip")
    public String ip;
}
