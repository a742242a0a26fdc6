/*
 * Configures an API request: calls useEncrypt with 4, targets the DOMAIN_URL address and sets
 * version 2.
 */
package com.elsavia.giftdaily.abs;

import com.elsavia.giftdaily.ApiHelper;
import com.elsavia.giftdaily.net.ApiRequest;

public class AbsAction extends ApiRequest
{
    public AbsAction( int requestType )
    {
        super( requestType );
        useEncrypt( ( byte )4 );
        mRequestUrl = ApiHelper.getUrl( ApiHelper.UrlKey.DOMAIN_URL );
        mVersion = 2;
    }
}
