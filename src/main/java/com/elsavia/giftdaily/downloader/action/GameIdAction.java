/*
 * Builds a request that carries a single game_id parameter, with the action code and encryption
 * mode fixed in the private constructor and newInstance as the only factory.
 */
package com.elsavia.giftdaily.downloader.action;

import cn.bd.aide.lib.annotation.ParamKey;

import com.elsavia.giftdaily.abs.AbsGameAction;

public class GameIdAction extends AbsGameAction {

    @ParamKey(name = "game_id")
    public long gameId;

    private GameIdAction(long gameId) {
        super(2114);
        this.gameId = gameId;
        useEncrypt((byte) 4);
    }

    public static GameIdAction newInstance(long gameId) {
        return new GameIdAction(gameId);
    }
}
