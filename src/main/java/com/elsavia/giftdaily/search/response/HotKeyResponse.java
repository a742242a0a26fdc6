package com.elsavia.giftdaily.search.response;

import com.elsavia.giftdaily.abs.AbsResponse;

public class HotKeyResponse extends AbsResponse{
	public String hotKey;
	public int position;
}
