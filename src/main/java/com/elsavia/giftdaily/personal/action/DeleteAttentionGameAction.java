/*
 * Builds a request carrying one game id under the RequestParam name kuid. It passes code 2101 to
 * the base and calls useEncrypt with 4.
 */
package com.elsavia.giftdaily.personal.action;

import cn.bd.aide.lib.annotation.RequestParam;

import com.elsavia.giftdaily.abs.AbsAction;

public class DeleteAttentionGameAction extends AbsAction {

    /**
     * 游戏kuid
     */
    @RequestParam(name = "kuid")
    public long id;

    public DeleteAttentionGameAction(long id) {
        super(2101);
        this.id = id;
        useEncrypt((byte) 4);
    }

    public static DeleteAttentionGameAction newInstance(long id) {
        return new DeleteAttentionGameAction(id);
    }

}
