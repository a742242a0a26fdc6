/*
 * A tag group parsed from JSON: id, cover, name, an int num and the nested tag_list of
 * GameTagResponse entries; AllTagsResponse holds a list of these.
 */
package com.elsavia.giftdaily.get.response;

import cn.bd.aide.lib.json.JsonField;

import com.elsavia.giftdaily.abs.AbsResponse;
import com.elsavia.giftdaily.game.response.GameTagResponse;

import java.util.List;

public class TagListResponse extends AbsResponse {
    @JsonField(name = "tag_id")
    public String tag_id;
    @JsonField(name = "cover")
    public String cover;
    @JsonField(name = "name")
    public String name;
    @JsonField(name = "num")
    public int num;
    @JsonField(name = "tag_list")
    public List<GameTagResponse> tag_list;
}
