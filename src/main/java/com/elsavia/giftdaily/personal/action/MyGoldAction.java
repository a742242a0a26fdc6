/*
 * Builds a paged request under code 2002 with useEncrypt value 4. The constructor is private, so
 * newInstance is the only entry point.
 */
package com.elsavia.giftdaily.personal.action;

import cn.bd.aide.lib.annotation.RequestParam;

import com.elsavia.giftdaily.abs.AbsAction;

public class MyGoldAction extends AbsAction {

    /**
     * 页码
     */
    @RequestParam(name = "page")
    public int page;

    private MyGoldAction(int page) {
        super(2002);
        this.page = page;
        useEncrypt((byte) 4);
    }

    public static MyGoldAction newInstance(int page) {
        return new MyGoldAction(page);
    }
}
