/*
 * Wraps the list under the key "list" as HotKeyResponse entries in mHotKeys.
 */
package com.elsavia.giftdaily.search.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.giftdaily.abs.AbsResponse;

import java.util.List;

public class HotKeyListResponse extends AbsResponse{
	@JsonKey(name = "list")
	public List<HotKeyResponse> mHotKeys;
	
	
}
