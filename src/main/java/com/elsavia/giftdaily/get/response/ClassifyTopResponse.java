/*
 * A single top entry mapped from JSON with relation_id, relation_type, title and cover; both
 * relation fields are held as strings here, while GameRankResponse reads them as ints.
 */
package com.elsavia.giftdaily.get.response;

import cn.bd.aide.lib.json.JsonField;

import com.elsavia.giftdaily.abs.AbsResponse;

public class ClassifyTopResponse extends AbsResponse {
    @JsonField(name = "relation_id")
    public String relation_id;
    @JsonField(name = "relation_type")
    public String relation_type;
    @JsonField(name = "title")
    public String title;
    @JsonField(name = "cover")
    public String cover;
}
