/*
 * Builds a parameterless request on the AbsUserAction base with code 60016 and useEncrypt value 4.
 */
package com.elsavia.giftdaily.personal.action;

import com.elsavia.giftdaily.abs.AbsUserAction;

public class UserDataAction extends AbsUserAction{

    public UserDataAction() {
        super(60016);
        useEncrypt((byte) 4);
    }

    public static UserDataAction newInstance() {
        return new UserDataAction();
    }

}
