/*
 * Builds a paged request under code 2014 with useEncrypt value 4. The page-size field, pageCount
 * in code, is sent under the parameter name size and defaults to 20.
 */
package com.elsavia.giftdaily.personal.action;

import cn.bd.aide.lib.annotation.RequestParam;

import com.elsavia.giftdaily.abs.AbsAction;

public class MyIsecListAction extends AbsAction {

    /**
     * 页码
     */
    @RequestParam(name = "page")
    public int page;

    @RequestParam(name = "size")
    public int pageCount = 20;

    private MyIsecListAction(int page) {
        super(2014);
        this.page = page;
        useEncrypt((byte) 4);
    }

    public static MyIsecListAction newInstance(int page) {
        return new MyIsecListAction(page);
    }
}
