/*
 * Video attached to a game under video_info: a string video id, a title, a cover image and an
 * integer screen value.
 */
package com.elsavia.giftdaily.game.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.giftdaily.abs.AbsResponse;

public class GameVideoInfoResponse extends AbsResponse {

    @JsonKey(name = "video_id")
    public String videoId;

    @JsonKey(name = "title")
    public String title;

    @JsonKey(name = "cover")
    public String cover;

    /**
     * 屏幕方向
     */
    @JsonKey(name = "screen")
    public int screen;
}
