/*
 * Deserialization wrapper holding the server's "game_list" array of installed-game entries as an
 * AbsResponse.
 */
package com.elsavia.giftdaily.downloader.response;

import cn.bd.aide.lib.annotation.SerializedName;

import com.elsavia.giftdaily.abs.AbsResponse;

import java.util.List;

public class InstalledGameListResponse extends AbsResponse{
    @SerializedName(value = "game_list")
    public List<InstalledGameResponse> game_list;
}
