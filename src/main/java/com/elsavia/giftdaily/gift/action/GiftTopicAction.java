/*
 * Parameterless request that passes code 7016 to AbsAction and calls useEncrypt with 1.
 */
package com.elsavia.giftdaily.gift.action;

import com.elsavia.giftdaily.abs.AbsAction;

public class GiftTopicAction extends AbsAction {

    public GiftTopicAction() {
        super(7016);
        useEncrypt((byte) 1);
    }

    public static GiftTopicAction newInstance() {
        return new GiftTopicAction();
    }
}
