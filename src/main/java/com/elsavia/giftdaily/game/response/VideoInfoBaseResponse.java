/*
 * Wraps one VideoInfoResponse from the video_info key as the whole payload.
 */
package com.elsavia.giftdaily.game.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.giftdaily.abs.AbsResponse;

public class VideoInfoBaseResponse extends AbsResponse{

    @JsonKey(name = "video_info")
    public VideoInfoResponse video_info;
}
