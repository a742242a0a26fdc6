/*
 * Builds a request with code 2012 and passes 4 to useEncrypt, unlike the sibling actions here that
 * pass 1.
 */
package com.elsavia.giftdaily.welfare.action;

import com.elsavia.giftdaily.abs.AbsAction;

public class WelfareCreditAction extends AbsAction {

    public WelfareCreditAction() {
        super(2012);
        useEncrypt((byte) 4);
    }

    public static WelfareCreditAction newInstance() {
        return new WelfareCreditAction();
    }

}
