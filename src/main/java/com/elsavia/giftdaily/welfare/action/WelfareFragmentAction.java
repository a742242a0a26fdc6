/*
 * Builds the code-1010 request, with useEncrypt set to 1, that WelfareFragmentAdapter issues for
 * every page it loads.
 */
package com.elsavia.giftdaily.welfare.action;

import com.elsavia.giftdaily.abs.AbsAction;

public class WelfareFragmentAction extends AbsAction{

    public WelfareFragmentAction() {
        super(1010);
        useEncrypt((byte) 1);
    }

    public static WelfareFragmentAction newInstance(){
        return new WelfareFragmentAction();
    }

}
