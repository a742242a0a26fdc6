/*
 * One topic entry with name, icon and update text; tId is a long under key tId, whereas
 * TopicUserAttendResponse uses an int under tid.
 */
package com.elsavia.giftdaily.gift.response;

import cn.bd.aide.lib.json.JsonField;

import com.elsavia.giftdaily.abs.AbsResponse;

/**
 * 话题返回实体类
 */
public class GiftTopicResponse extends AbsResponse {

    @JsonField(name = "name")
    public String name;

    @JsonField(name = "icon")
    public String icon;

    @JsonField(name = "updateDesc")
    public String updateDesc;

    @JsonField(name = "tId")
    public long tId;


}
