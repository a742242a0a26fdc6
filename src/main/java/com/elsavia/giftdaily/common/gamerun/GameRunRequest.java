/*
 * Request object made through create that carries a mobile number and a game id and passes the
 * fixed code 2551 to AbsGameAction.
 */
package com.elsavia.giftdaily.common.gamerun;

import cn.bd.aide.lib.annotation.ParamName;

import com.elsavia.giftdaily.abs.AbsGameAction;

public class GameRunRequest extends AbsGameAction {

    /**
     * Private, so instances are made only through create.
     */
    private GameRunRequest(String mobile, long gameId) {
        super(2551);
        this.mobile = mobile;
        this.gameId = gameId;
    }

    public static GameRunRequest create(String mobile, long gameId) {
        return new GameRunRequest(mobile, gameId);
    }

    @ParamName(name = "mobile")
    public String mobile;

    @ParamName(name = "game_id")
    public long gameId;
}
