/*
 * Parameterless request that passes code 58039 and calls useEncrypt with 4; the public constructor
 * and newInstance give the same result.
 */
package com.elsavia.giftdaily.gift.action;

import com.elsavia.giftdaily.abs.AbsGiftAction;

public class GiftFetchAction extends AbsGiftAction {

    public GiftFetchAction() {
        super(58039);
        useEncrypt((byte) 4);
    }

    public static GiftFetchAction newInstance() {
        return new GiftFetchAction();
    }
}
