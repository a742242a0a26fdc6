/*
 * Builds a parameterless request for hot search keywords, sent with encryption mode 1.
 */
package com.elsavia.giftdaily.search.action;

import com.elsavia.giftdaily.abs.AbsAction;

public class HotSearchKeyAction extends AbsAction {

    private HotSearchKeyAction() {
        super(1008);
        useEncrypt((byte)1);
    }

    public static HotSearchKeyAction newInstance() {
        return new HotSearchKeyAction();
    }
}
