package com.elsavia.giftdaily.get.action;

import cn.bd.aide.lib.annotation.ParamName;

import com.elsavia.giftdaily.abs.AbsGameAction;

/**
 * Reserves a game ("YY" games), sent as game_id: the reservation of
 * common.gamerun.GameRunRequest (2551) without a phone number. GameIdAction (2552) cancels it.
 */
public class GameDetailAction extends AbsGameAction {

    @ParamName(name = "game_id")
    public long gameId;

    private GameDetailAction(long gameId) {
        super(2551);
        this.gameId = gameId;
    }

    public static GameDetailAction create(long gameId) {
        return new GameDetailAction(gameId);
    }
}
