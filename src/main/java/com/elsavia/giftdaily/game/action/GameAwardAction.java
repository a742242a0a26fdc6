/*
 * Builds an AbsTaskAction for one game id under the key gameId. The constructor passes 1008 to the
 * parent, then calls useEncrypt with 1.
 */
package com.elsavia.giftdaily.game.action;

import cn.bd.aide.lib.annotation.ActionParam;

import com.elsavia.giftdaily.abs.AbsTaskAction;

/***
 * 玩家领取游戏奖励信息
 */
public class GameAwardAction extends AbsTaskAction {

	@ActionParam(key = "gameId")
	public long gameId;

	public GameAwardAction(long gameId) {
		super(1008);
		this.gameId = gameId;
		this.useEncrypt((byte) 1);
	}

	public static GameAwardAction newInstance(long gameId) {
		return new GameAwardAction(gameId);
	}

}
