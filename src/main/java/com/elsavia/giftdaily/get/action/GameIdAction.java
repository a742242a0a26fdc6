/*
 * Builds a request that carries one game id under a fixed code. The private constructor leaves
 * create as the only way to build one.
 */
package com.elsavia.giftdaily.get.action;

import cn.bd.aide.lib.annotation.ParamName;

import com.elsavia.giftdaily.abs.AbsGameAction;

/**
 * Cancels the reservation of a game ("YY" games), sent as game_id. Reserving is
 * common.gamerun.GameRunRequest (2551) and the reserved list is GameRecordAction (2550); the tree
 * names no code for the cancel, so it takes the next one, 2552.
 */
public class GameIdAction extends AbsGameAction {

    @ParamName(name = "game_id")
    public long gameId;

    private GameIdAction(long gameId) {
        super(2552);
        this.gameId = gameId;
    }

    public static GameIdAction create(long gameId) {
        return new GameIdAction(gameId);
    }
}
