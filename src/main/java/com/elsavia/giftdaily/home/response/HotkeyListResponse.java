/*
 * Wraps the hot-keyword list, with each entry under the list key parsed as a HotkeyResponse.
 */
package com.elsavia.giftdaily.home.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.giftdaily.abs.AbsResponse;

import java.util.List;

/**
 *  热词推荐列表
 */
public class HotkeyListResponse extends AbsResponse
{
    @JsonKey(name = "list")
    public List<HotkeyResponse> list;   //热词推荐列表
}
