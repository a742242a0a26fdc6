/*
 * Builds a game request fixed to code 2110, created only through newInstance since the constructor
 * is private.
 */
package com.elsavia.giftdaily.welfare.action;

import com.elsavia.giftdaily.abs.AbsGameAction;

public class GameRequestAction extends AbsGameAction{

    private GameRequestAction() {
        super(2110);
    }

    public static GameRequestAction newInstance() {
        return new GameRequestAction();
    }
}
