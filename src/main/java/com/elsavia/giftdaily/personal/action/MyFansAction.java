/*
 * Builds a paged request under code 2006 with only a page parameter and no useEncrypt call. It can
 * be constructed directly or through newInstance.
 */
package com.elsavia.giftdaily.personal.action;

import cn.bd.aide.lib.annotation.RequestParam;

import com.elsavia.giftdaily.abs.AbsAction;

public class MyFansAction extends AbsAction {

    /**
     * 页码
     */
    @RequestParam(name = "page")
    public int page;

    public MyFansAction(int page) {
        super(2006);
        this.page = page;
    }

    public static MyFansAction newInstance(int page) {
        return new MyFansAction(page);
    }
}
