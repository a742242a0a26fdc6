/*
 * Builds a paged request under code 4016 with useEncrypt value 1 and a pageSize of 10 set by its
 * field initializer. The caller supplies only the page.
 */
package com.elsavia.giftdaily.personal.action;

import cn.bd.aide.lib.annotation.RequestParam;

import com.elsavia.giftdaily.abs.AbsAction;

public class NoticeAction extends AbsAction {

    @RequestParam(name = "pageSize")
    public int pageSize = 10;
    @RequestParam(name = "page")
    public int page;

    public NoticeAction(int page) {
        super(4016);
        this.page = page;
        useEncrypt((byte) 1);
    }

    public static NoticeAction newInstance(int page) {
        return new NoticeAction(page);
    }

}
