/*
 * Maps an editor recommendation: display order, ids, the app link type and id, name, icon, like
 * data, text fields, a show type and an optional related game.
 */
package com.elsavia.giftdaily.home.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.giftdaily.abs.AbsResponse;

public class RecommendResponse extends AbsResponse {
    @JsonKey(name = "displayOrder")
    public long displayOrder;
    @JsonKey(name = "id")
    public long id;
    @JsonKey(name = "appUrlType")
    public int appUrlType;
    /**
     * appUrlId is a string, even though the other ids here are longs.
     */
    @JsonKey(name = "appUrlId")
    public String appUrlId;
    @JsonKey(name = "name")
    public String name;
    @JsonKey(name = "icon")
    public String icon;
    @JsonKey(name = "likeCount")
    public long likeCount;
    @JsonKey(name = "like")
    public int like;
    @JsonKey(name = "title")
    public String title;
    @JsonKey(name = "description")
    public String description;
    /**
     * 小编推荐显示类型 1,文字，2，头像+文字，3，头像
     */
    @JsonKey(name = "showType")
    public int showType;
    /**
     * 攻略介绍
     */
    @JsonKey(name = "intro")
    public String intro;
    @JsonKey(name = "fromUrl")
    public String fromUrl;

    @JsonKey(name = "relationInfo")
    public HomeRelationInfo relationInfo;

    /**
     * A like value of 0 means not praised; any other value, including a negative one, counts as
     * praised.
     */
    public boolean isPraise() {
        return like != 0;
    }

    /**
     * position has no JsonKey and starts at 0, for code outside the parser to set.
     */
    public int position = 0;
}
