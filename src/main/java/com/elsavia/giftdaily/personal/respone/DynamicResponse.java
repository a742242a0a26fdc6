/*
 * JSON model for one activity entry: user id, source ids and type, title, image URL, action,
 * message and timestamp.
 */
package com.elsavia.giftdaily.personal.respone;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.giftdaily.abs.AbsResponse;

public class DynamicResponse extends AbsResponse {

    @JsonKey(name = "uid")
    public long uid;

    /**
     * fromid and from_id are read from two different JSON keys, each into its own field.
     */
    @JsonKey(name = "fromid")
    public int fromid;

    @JsonKey(name = "title")
    public String title;

    @JsonKey(name = "from_id")
    public int from_id;

    @JsonKey(name = "from_idtype")
    public int from_idtype;

    @JsonKey(name = "imgurl")
    public String imgurl;

    @JsonKey(name = "action")
    public String action;

    @JsonKey(name = "message")
    public String message;

    @JsonKey(name = "dateline")
    public long dateline;

    /**
     * Has no JsonKey, so it stays 0 after parsing until code assigns it.
     */
    public int position;
}
