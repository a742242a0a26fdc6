/*
 * Builds an AbsGameAction with parent code 2051 that carries one game id under game_id;
 * newInstance only forwards to the constructor.
 */
package com.elsavia.giftdaily.game.action;

import cn.bd.aide.lib.annotation.ActionParam;

import com.elsavia.giftdaily.abs.AbsGameAction;

public class GameStatusAction extends AbsGameAction
{

	@ActionParam(key = "game_id")
	public long gameId;

	public GameStatusAction(long gameId)
	{
		super(2051);
		this.gameId = gameId;
	}

	public static GameStatusAction newInstance(long gameId)
	{
		return new GameStatusAction(gameId);
	}

}
