/*
 * JSON model for one message; some JSON keys fill fields with different names.
 */
package com.elsavia.giftdaily.personal.respone;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.giftdaily.abs.AbsResponse;

public class MessageResponse extends AbsResponse {

    @JsonKey(name = "id")
    public long id;

    @JsonKey(name = "title")
    public String title;

    /**
     * The "appurl" key fills the url field.
     */
    @JsonKey(name = "appurl")
    public String url;

    @JsonKey(name = "isnew")
    public int isnew;

    @JsonKey(name = "dateline")
    public long startime;// 提醒开始时间(接收到通知的时间)

    /**
     * The "note" key fills the content field.
     */
    @JsonKey(name = "note")
    public String content;

}
