/*
 * Builds a request for one item by its string id. It passes code 4017 to the base and calls
 * useEncrypt with 1.
 */
package com.elsavia.giftdaily.personal.action;

import cn.bd.aide.lib.annotation.RequestParam;

import com.elsavia.giftdaily.abs.AbsAction;

public class NoticeDetailAction extends AbsAction {

    @RequestParam(name = "id")
    public String id;

    public NoticeDetailAction(String id) {
        super(4017);
        this.id = id;
        useEncrypt((byte) 1);
    }

    public static NoticeDetailAction newInstance(String id) {
        return new NoticeDetailAction(id);
    }
}
