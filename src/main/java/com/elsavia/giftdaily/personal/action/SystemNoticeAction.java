/*
 * Builds a paged request under code 9000 with a pageSize of 20 from its field initializer and no
 * useEncrypt call. The caller supplies the page.
 */
package com.elsavia.giftdaily.personal.action;

import cn.bd.aide.lib.annotation.RequestParam;

import com.elsavia.giftdaily.abs.AbsAction;

public class SystemNoticeAction extends AbsAction {

    @RequestParam(name = "pageSize")
    public int pageSize = 20;
    @RequestParam(name = "page")
    public int page;

    public SystemNoticeAction(int page) {
        super(9000);
        this.page = page;
    }

    public static SystemNoticeAction newInstance(int page) {
        return new SystemNoticeAction(page);
    }
}
