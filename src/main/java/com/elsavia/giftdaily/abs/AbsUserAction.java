/*
 * Only the URL and the version differ from a plain ApiRequest, and subclasses pass their request
 * code on through what.
 */
package com.elsavia.giftdaily.abs;

import com.elsavia.giftdaily.ApiHelper;
import com.elsavia.giftdaily.net.ApiRequest;

public class AbsUserAction extends ApiRequest {
    /**
     * User-centre requests (login, register, profile) go to USER_DOMAIN_URL as version 2. Each
     * subclass sets its own useEncrypt after this constructor has set the URL.
     */
    public AbsUserAction(int what) {
        super(what);
        mRequestUrl = ApiHelper.getUrl(ApiHelper.UrlKey.USER_DOMAIN_URL);
        mVersion = 2;
    }
}
