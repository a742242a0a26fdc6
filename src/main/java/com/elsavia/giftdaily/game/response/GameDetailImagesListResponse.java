/*
 * One picture for a game's detail page: a title, an image URL and a description field;
 * GameResponse lists these under pic_list.
 */
package com.elsavia.giftdaily.game.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.giftdaily.abs.AbsResponse;

public class GameDetailImagesListResponse extends AbsResponse {

    @JsonKey(name = "title")
    public String title;

    @JsonKey(name = "image_url")
    public String imageUrl;

    @JsonKey(name = "description")
    public long description;
}
