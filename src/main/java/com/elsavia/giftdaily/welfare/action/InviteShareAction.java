/*
 * Builds a request with code 4030 and calls useEncrypt with 1 at construction; the private
 * constructor forces use of newInstance.
 */
package com.elsavia.giftdaily.welfare.action;

import com.elsavia.giftdaily.abs.AbsAction;

public class InviteShareAction extends AbsAction {

    private InviteShareAction() {
        super(4030);
        useEncrypt((byte) 1);
    }

    public static InviteShareAction newInstance() {
        return new InviteShareAction();
    }
}
