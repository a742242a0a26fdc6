/*
 * Two playback addresses for one video: an m3u8 playlist URL and an mp4 URL.
 */
package com.elsavia.giftdaily.game.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.giftdaily.abs.AbsResponse;

public class VideoInfoResponse extends AbsResponse{

    @JsonKey(name = "m3u8_url")
    public String m3u8_url;

    @JsonKey(name = "mp4_url")
    public String mp4_url;

}
