/*
 * Builds a user request with no parameters, a fixed code and useEncrypt set to 4; create is the
 * only way to make one.
 */
package com.elsavia.giftdaily.personal.action;

import com.elsavia.giftdaily.abs.AbsUserAction;

public class PersonalInfoAction extends AbsUserAction {

    private PersonalInfoAction() {
        super(60008);
        useEncrypt((byte) 4);
    }

    public static PersonalInfoAction create() {
        return new PersonalInfoAction();
    }
}
