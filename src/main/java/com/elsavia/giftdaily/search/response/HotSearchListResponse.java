package com.elsavia.giftdaily.search.response;

import cn.bd.aide.lib.b.a;

import com.elsavia.giftdaily.abs.AbsResponse;

import java.util.List;

public class HotSearchListResponse extends AbsResponse{
	/**
	 * Both lists share one entry type; each starts null until assigned.
	 */
	@a(a="androidHotKeyword")
	public List<HotSearchKeyResponse> mKeys;
	
	@a(a="androidGiftHotKeyword")
	public List<HotSearchKeyResponse> mGiftKeys;
}
