package com.elsavia.giftdaily.abs;

import com.elsavia.giftdaily.ApiHelper;
import com.elsavia.giftdaily.net.ApiRequest;

/**
 * Configures an API request aimed at the GAME_CDN_URL address with version 2, without calling
 * useEncrypt.
 */
public class AbsGameCdnAction extends ApiRequest
{
    public AbsGameCdnAction( int requestType )
    {
        super( requestType );
        mRequestUrl = ApiHelper.getUrl( ApiHelper.UrlKey.GAME_CDN_URL );
        mVersion = 2;
    }
}
