/*
 * Builds a paged game-list request under code 2104 with useEncrypt value 4. The caller picks the
 * page, and the constructor always sets the page size to 20.
 */
package com.elsavia.giftdaily.personal.action;

import cn.bd.aide.lib.annotation.RequestParam;

import com.elsavia.giftdaily.abs.AbsGameAction;

public class GameListAction extends AbsGameAction {



    /**
     * 页码
     */
    @RequestParam(name = "page")
    public int page;

    @RequestParam(name = "page_size")
    public int pageSize;

    public GameListAction(int page) {
        super(2104);
        this.page = page;
        pageSize = 20;
        useEncrypt((byte) 4);
    }

    public static GameListAction newInstance(int page) {
        return new GameListAction(page);
    }

}
