/*
 * Builds a parameterless request with code 60002. After the base constructor runs, it replaces the
 * inherited mRequestUrl with the USER_DOMAIN_URL address from ApiHelper.
 */
package com.elsavia.giftdaily.personal.action;

import com.elsavia.giftdaily.ApiHelper;
import com.elsavia.giftdaily.abs.AbsAction;

public class LoginOutAction extends AbsAction {

    public LoginOutAction() {
        super(60002);
        mRequestUrl = ApiHelper.getUrl(ApiHelper.UrlKey.USER_DOMAIN_URL);
    }

    public static LoginOutAction newInstance() {
        return new LoginOutAction();
    }
}
