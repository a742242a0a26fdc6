/*
 * Builds an AbsAction with parent code 3007 that carries one game id under game_id; the field
 * keeps the snake-case spelling of its key.
 */
package com.elsavia.giftdaily.game.action;

import cn.bd.aide.lib.annotation.ActionParam;

import com.elsavia.giftdaily.abs.AbsAction;

public class ShareAction extends AbsAction{
    @ActionParam(key ="game_id")
    public long game_id;

    public ShareAction(long game_id) {
        super(3007);
        this.game_id = game_id;
    }

    public static ShareAction newInstance(long game_id) {
        return new ShareAction(game_id);
    }

}
