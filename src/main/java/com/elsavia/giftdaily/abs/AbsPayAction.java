/*
 * API request aimed at the pay URL from ApiHelper, with version 1.
 */
package com.elsavia.giftdaily.abs;

import com.elsavia.giftdaily.ApiHelper;
import com.elsavia.giftdaily.net.ApiRequest;

public class AbsPayAction extends ApiRequest {
	public AbsPayAction(int what) {
		super(what);
		mRequestUrl = ApiHelper.getUrl(ApiHelper.UrlKey.PAY_URL);
		mVersion = 1;
	}
}
