/*
 * Sends a new-year activity invitation under action code 2000 to the ACTIVITY183 URL, with version
 * 1 and encryption mode 4.
 */
package com.elsavia.giftdaily.login.action;

import cn.bd.aide.lib.annotation.Param;

import com.elsavia.giftdaily.ApiHelper;
import com.elsavia.giftdaily.abs.AbsAction;
import com.elsavia.giftdaily.account.AccountManager;

public class NewYearInviteVisaAction extends AbsAction {
    /**
     * Field initializers run after super(2000) returns and before the constructor body, so the
     * nickname is read at construction, and a null account token yields "" instead of a
     * dereference.
     */
    @Param(name = "invited_nickname")
    public String invited_nickname = AccountManager.getInstance().getAccountToken() == null ? ""
            : AccountManager.getInstance().getAccountToken().nickname;
    @Param(name = "invite_uid")
    public int uid;
    @Param(name = "activity_slug")
    public String activity_slug;

    private NewYearInviteVisaAction(int uid, String activity_slug) {
        super(2000);
        useEncrypt((byte) 4);
        mRequestUrl = ApiHelper.getUrl(ApiHelper.UrlKey.ACTIVITY183);
        mVersion = 1;
        this.uid = uid;
        this.activity_slug = activity_slug;
    }

    public static NewYearInviteVisaAction newInstance(int uid, String activity_slug) {
        return new NewYearInviteVisaAction(uid, activity_slug);
    }

}
