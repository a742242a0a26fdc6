/*
 * Review detail parsed from JSON: ReviewActivity shows secondTitle and introduction, builds views
 * from content, and uses id and the share fields when sharing.
 */
package com.elsavia.giftdaily.review;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.giftdaily.abs.AbsResponse;

import java.util.List;

public class ReviewResponse extends AbsResponse {
    @JsonKey(name = "title")
    public String title;
    @JsonKey(name = "cover")
    public String cover;
    @JsonKey(name = "secondTitle")
    public String secondTitle;
    @JsonKey(name = "introduction")
    public String introduction;
    @JsonKey(name = "id")
    public int id;
    @JsonKey(name = "shareTitle")
    public String shareTitle;
    @JsonKey(name = "shareDesc")
    public String shareDesc;
    @JsonKey(name = "shareUrl")
    public String shareUrl;
    /**
     * The list's order is the order of views on the page.
     */
    @JsonKey(name = "content")
    public List<ReviewContentResponse> content;
}
