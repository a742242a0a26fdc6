/*
 * Holds the parsed update-check answer: each field takes the JSON value named by its JsonKey
 * annotation, and the nested ext_switch object is mapped into ExtSwitch the same way.
 */
package com.elsavia.giftdaily.update.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.giftdaily.abs.AbsResponse;

/**
 * Answer of the update check. status: 0 no update, 1 optional, 2 forced.
 */
public class UpdateResponse extends AbsResponse {
    @JsonKey(name = "downurl")
    public String downurl;

    @JsonKey(name = "litpic")
    public String litpic;

    /**
     * Only 0, 1 and 2 are described; any other value is kept as sent.
     */
    @JsonKey(name = "status")
    public int status;

    @JsonKey(name = "version")
    public int version;

    @JsonKey(name = "versionname")
    public String versionname;

    @JsonKey(name = "softsize")
    public long softsize;

    @JsonKey(name = "softinfo")
    public String softinfo;

    @JsonKey(name = "isAuditing")
    public int isAuditing;

    @JsonKey(name = "ext_switch")
    public ExtSwitch ext_switch;

    /**
     * Switches of the partner features, saved by UpdateManager into PrefsCache.
     */
    public static class ExtSwitch {
        @JsonKey(name = "sw_gift_18183")
        public int sw_gift_18183;

        @JsonKey(name = "sw_zq_18183")
        public int sw_zq_18183;

        @JsonKey(name = "sw_ku_18183")
        public int sw_ku_18183;
    }
}
