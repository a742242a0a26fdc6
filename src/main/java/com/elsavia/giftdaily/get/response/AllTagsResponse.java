/*
 * Holds the parsed tag catalogue: the tag_classify_list JSON array becomes a list of
 * TagListResponse groups.
 */
package com.elsavia.giftdaily.get.response;

import cn.bd.aide.lib.json.JsonField;

import com.elsavia.giftdaily.abs.AbsResponse;

import java.util.List;

public class AllTagsResponse extends AbsResponse {
    @JsonField(name = "tag_classify_list")
    public List<TagListResponse> tag_classify_list;
}
