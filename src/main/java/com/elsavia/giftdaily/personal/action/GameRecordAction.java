/*
 * Builds a paged request passed code 2550 with useEncrypt value 1. page_size starts at 20 through
 * its initializer, and callers can set only the page, through newInstance.
 */
package com.elsavia.giftdaily.personal.action;

import cn.bd.aide.lib.annotation.RequestParam;

import com.elsavia.giftdaily.abs.AbsGameAction;

public class GameRecordAction extends AbsGameAction{

    @RequestParam(name="page_size")
    public int pageSize = 20;

    @RequestParam(name="page")
    public int page;

    private GameRecordAction(int page) {
        super(2550);
        useEncrypt((byte) 1);
        this.page = page;
    }

    public static GameRecordAction newInstance(int page) {
        return new GameRecordAction(page);
    }
}
