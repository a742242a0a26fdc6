package com.elsavia.giftdaily.abs;

import com.elsavia.giftdaily.ApiHelper;
import com.elsavia.giftdaily.net.ApiRequest;

/**
 * Configures an API request aimed at the GAME_URL address with version 2, without calling
 * useEncrypt.
 */
public class AbsGameAction extends ApiRequest
{
    public AbsGameAction( int requestType )
    {
        super( requestType );
        mRequestUrl = ApiHelper.getUrl( ApiHelper.UrlKey.GAME_URL );
        mVersion = 2;
    }
}
