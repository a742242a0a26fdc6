/*
 * Builds an AbsGameAction with parent code 2001 that carries one game id under game_id, mirroring
 * GameBasicInfoAction's code 2000.
 */
package com.elsavia.giftdaily.game.action;

import cn.bd.aide.lib.annotation.ActionParam;

import com.elsavia.giftdaily.abs.AbsGameAction;

public class GameExtraInfoAction extends AbsGameAction
{
	@ActionParam(key = "game_id")
	public long gameId;

	public GameExtraInfoAction(long gameId)
	{
		super(2001);
		this.gameId = gameId;
	}

	public static GameExtraInfoAction newInstance(long gameId)
	{
		return new GameExtraInfoAction(gameId);
	}
}
