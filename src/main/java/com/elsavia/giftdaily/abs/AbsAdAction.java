/*
 * Configures an API request to the AD_DOMAIN_URL address with version 1, without calling
 * useEncrypt.
 */
package com.elsavia.giftdaily.abs;

import com.elsavia.giftdaily.ApiHelper;
import com.elsavia.giftdaily.net.ApiRequest;

public class AbsAdAction extends ApiRequest
{
    /**
     * 广告服务器
     */
    public AbsAdAction( int requestType )
    {
        super( requestType );
        mRequestUrl = ApiHelper.getUrl( ApiHelper.UrlKey.AD_DOMAIN_URL );
        mVersion = 1;
    }
}
