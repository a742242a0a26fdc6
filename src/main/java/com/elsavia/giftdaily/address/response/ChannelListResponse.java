/*
 * Wraps the channel list read from the JSON key gameChannels as ChannelResponse items.
 */
package com.elsavia.giftdaily.address.response;

import cn.bd.aide.lib.json.JsonField;

import com.elsavia.giftdaily.abs.AbsResponse;

import java.util.List;

public class ChannelListResponse extends AbsResponse{
    @JsonField(name = "gameChannels")
    public List<ChannelResponse> mChannels;
}
