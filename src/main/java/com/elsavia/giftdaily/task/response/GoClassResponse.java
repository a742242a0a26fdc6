/*
 * Result of the class request: status 0 means open url in a web page, otherwise show message;
 * times lists the activity periods.
 */
package com.elsavia.giftdaily.task.response;

import cn.bd.aide.lib.json.JsonField;

import com.elsavia.giftdaily.abs.AbsResponse;

import java.util.List;

public class GoClassResponse extends AbsResponse {

    @JsonField(name = "status")
    public int status;
    @JsonField(name = "url")
    public String url;
    @JsonField(name = "message")
    public String message;
    @JsonField(name = "times")
    public List<Time> times;

}
