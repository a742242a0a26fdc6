/*
 * Builds the update-check request: the two RequestParam fields carry the client type and app
 * secret given to newInstance, and the constructor sets the target URL, encryption setting and
 * version through the ApiRequest base.
 */
package com.elsavia.giftdaily.update.action;

import cn.bd.aide.lib.annotation.RequestParam;

import com.elsavia.giftdaily.ApiHelper;
import com.elsavia.giftdaily.net.ApiRequest;

/**
 * The update check, the one request of the update server (UPDATE_DOMAIN_URL). It sends the client
 * type and the channel's app_secret (from META-INF/md5config, see PrefsCache.getAppSecret).
 */
public class UpdateRequestAction extends ApiRequest {

    @RequestParam(name = "type")
    public int type;

    @RequestParam(name = "app_secret")
    public String appSecret;

    /**
     * Private, so newInstance is the only way to create one; the parameter fields are set after
     * the base setup.
     */
    private UpdateRequestAction(int type, String appSecret) {
        super(1);
        useEncrypt((byte) 4);
        mRequestUrl = ApiHelper.getUrl(ApiHelper.UrlKey.UPDATE_DOMAIN_URL);
        mVersion = 2;
        this.type = type;
        this.appSecret = appSecret;
    }

    public static UpdateRequestAction newInstance(int type, String appSecret) {
        return new UpdateRequestAction(type, appSecret);
    }
}
