/*
 * Has the same shape as GameDetailAction but passes code 2101. It also calls useEncrypt with 4
 * before setting game_id, and it too can only be built through newInstance.
 */
package com.elsavia.giftdaily.game.action;

import cn.bd.aide.lib.annotation.ActionParam;

import com.elsavia.giftdaily.abs.AbsGameAction;

public class GameDetailSecureAction extends AbsGameAction {
	@ActionParam(key = "game_id")
	public long gameId;

	private GameDetailSecureAction(long gameId) {
		super(2101);
		this.useEncrypt((byte) 4);
		this.gameId = gameId;
	}

	public static GameDetailSecureAction newInstance(long gameId) {
		return new GameDetailSecureAction(gameId);
	}

}
