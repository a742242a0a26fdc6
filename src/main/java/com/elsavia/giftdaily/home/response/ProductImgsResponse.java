/*
 * Maps a product image card with an id, an integer openType that sets how the card opens, a cover
 * image URL, a title and an intro.
 */
package com.elsavia.giftdaily.home.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.giftdaily.abs.AbsResponse;

public class ProductImgsResponse extends AbsResponse {
    /**
     * 主键
     */
    @JsonKey(name = "id")
    public long id;
    /**
     * 打开类型
     */
    @JsonKey(name = "openType")
    public int openType;
    /**
     * 封面图片
     */
    @JsonKey(name = "coverUrl")
    public String coverUrl;
    /**
     * 标题
     */
    @JsonKey(name = "title")
    public String title;
    /**
     * 简介
     */
    @JsonKey(name = "intro")
    public String intro;
}
