package com.elsavia.giftdaily.abs;

import com.elsavia.giftdaily.ApiHelper;
import com.elsavia.giftdaily.net.ApiRequest;

public class AbsShopAction extends ApiRequest {
	/**
	 * Shop requests use SHOP_URL, version 1, and encryption flag 1.
	 */
	public AbsShopAction(int what) {
		super(what);
		mRequestUrl = ApiHelper.getUrl(ApiHelper.UrlKey.SHOP_URL);
		mVersion = 1;
		// MUST: always set useEncrypt after set up url.
		useEncrypt((byte) 1);
	}
}
