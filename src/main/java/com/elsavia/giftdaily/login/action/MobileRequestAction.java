/*
 * Sends a mobile number under an action code the caller picks, so one class serves several
 * endpoints.
 */
package com.elsavia.giftdaily.login.action;

import cn.bd.aide.lib.annotation.Param;

import com.elsavia.giftdaily.ApiHelper;
import com.elsavia.giftdaily.abs.AbsUserAction;

public class MobileRequestAction extends AbsUserAction {

    @Param(name = "mobile")
    public String mobile;

    public MobileRequestAction(int actionCode,String mobile,boolean secretEncrypt) {
        super(actionCode);
        // When secretEncrypt is true, encryption mode 4 is set; when false, the inherited setting
        // is kept.
        if (secretEncrypt)
            useEncrypt((byte) 4);
        // Only code 58012 is pointed at the GIFT_URL endpoint; any other code, e.g. 60060, leaves
        // mRequestUrl as the superclass set it.
        if (actionCode == 58012)
            mRequestUrl = ApiHelper.getUrl(ApiHelper.UrlKey.GIFT_URL);
        this.mobile = mobile;
    }

    public static MobileRequestAction newInstance(int request, String mobile, boolean secretEncrypt) {
        return new MobileRequestAction(request, mobile, secretEncrypt);
    }
}
