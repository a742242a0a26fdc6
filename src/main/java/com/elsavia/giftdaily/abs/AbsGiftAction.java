package com.elsavia.giftdaily.abs;

import com.elsavia.giftdaily.ApiHelper;
import com.elsavia.giftdaily.net.ApiRequest;

/**
 * Configures an API request aimed at the GIFT_URL address with version 1, without calling
 * useEncrypt.
 */
public class AbsGiftAction extends ApiRequest
{
    public AbsGiftAction( int requestType )
    {
        super( requestType );
        mRequestUrl = ApiHelper.getUrl( ApiHelper.UrlKey.GIFT_URL );
        mVersion = 1;
    }
}
