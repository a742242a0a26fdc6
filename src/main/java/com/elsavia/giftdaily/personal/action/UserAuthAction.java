/*
 * Builds a request on the AbsUserAction base with code 60058 and useEncrypt value 4. Its only
 * parameter, authclient, is fixed at "wxand" by an initializer.
 */
package com.elsavia.giftdaily.personal.action;

import cn.bd.aide.lib.annotation.RequestParam;

import com.elsavia.giftdaily.abs.AbsUserAction;

public class UserAuthAction extends AbsUserAction {

    @RequestParam(name = "authclient")
    public String authClient = "wxand";

    private UserAuthAction() {
        super(60058);
        useEncrypt((byte) 4);
    }

    public static UserAuthAction newInstance() {
        return new UserAuthAction();
    }


}
