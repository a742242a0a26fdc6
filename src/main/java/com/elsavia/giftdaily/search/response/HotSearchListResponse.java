/*
 * Holds two separate keyword lists of the same element type: mKeys from "androidHotKeyword" and
 * mGiftKeys from "androidGiftHotKeyword".
 */
package com.elsavia.giftdaily.search.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.giftdaily.abs.AbsResponse;

import java.util.List;

public class HotSearchListResponse extends AbsResponse{
	@JsonKey(name = "androidHotKeyword")
	public List<HotSearchKeyResponse> mKeys;
	
	@JsonKey(name = "androidGiftHotKeyword")
	public List<HotSearchKeyResponse> mGiftKeys;
}
