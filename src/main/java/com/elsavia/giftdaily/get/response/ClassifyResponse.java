/*
 * Maps a JSON reply whose tag_classify_list array holds ClassifyTagListResponse groups, each with
 * a name, cover and tags.
 */
package com.elsavia.giftdaily.get.response;

import cn.bd.aide.lib.json.JsonField;

import com.elsavia.giftdaily.abs.AbsResponse;

import java.util.List;

public class ClassifyResponse extends AbsResponse {
    @JsonField(name = "tag_classify_list")
    public List<ClassifyTagListResponse> tag_classify_list;
}
