package com.elsavia.giftdaily.search.response;

import com.elsavia.giftdaily.abs.AbsResponse;

import java.util.List;

public class HotKeyListResponse extends AbsResponse{
	public List<HotKeyResponse> mHotKeys;
	
	
}
