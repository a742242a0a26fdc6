/*
 * Builds the code-1007 request, with useEncrypt set to 1, that WelfareAdapter sends for an
 * unsorted first page.
 */
package com.elsavia.giftdaily.welfare.action;

import com.elsavia.giftdaily.abs.AbsAction;

public class WelfareAction extends AbsAction{

    public WelfareAction() {
        super(1007);
        useEncrypt((byte) 1);
    }

    public static WelfareAction newInstance(){
        return new WelfareAction();
    }

}
