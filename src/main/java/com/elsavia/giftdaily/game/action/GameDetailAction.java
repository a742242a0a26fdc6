/*
 * Builds an AbsGameAction with parent code 2100 for one game id and calls useEncrypt with 4. The
 * constructor is private, so newInstance is the only way to create one.
 */
package com.elsavia.giftdaily.game.action;

import cn.bd.aide.lib.annotation.ActionParam;

import com.elsavia.giftdaily.abs.AbsGameAction;

public class GameDetailAction extends AbsGameAction
{
	@ActionParam(key = "game_id")
	public long gameId;

	private GameDetailAction(long gameId)
	{
		super(2100);
		this.useEncrypt((byte) 4);
		this.gameId = gameId;
	}

	public static GameDetailAction newInstance(long gameId)
	{
		return new GameDetailAction(gameId);
	}
}
