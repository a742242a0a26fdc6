/*
 * Same shape as the game-list request, but passes code 2102. It carries one caller-chosen page, a
 * page_size always set to 20, and useEncrypt value 4.
 */
package com.elsavia.giftdaily.personal.action;

import cn.bd.aide.lib.annotation.RequestParam;

import com.elsavia.giftdaily.abs.AbsGameAction;

public class GamePageAction extends AbsGameAction {

    /**
     * 页码
     */
    @RequestParam(name = "page")
    public int page;

    @RequestParam(name = "page_size")
    public int pageSize;

    public GamePageAction(int page) {
        super(2102);
        this.page = page;
        pageSize = 20;
        useEncrypt((byte) 4);
    }

    public static GamePageAction newInstance(int page) {
        return new GamePageAction(page);
    }

}
