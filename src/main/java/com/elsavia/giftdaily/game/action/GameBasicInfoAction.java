/*
 * Builds an AbsGameAction with parent code 2000 that carries one game id under game_id.
 * GameExtraInfoAction differs only in its code, 2001.
 */
package com.elsavia.giftdaily.game.action;

import cn.bd.aide.lib.annotation.ActionParam;

import com.elsavia.giftdaily.abs.AbsGameAction;

public class GameBasicInfoAction extends AbsGameAction
{
	@ActionParam(key = "game_id")
	public long gameId;

	public GameBasicInfoAction(long gameId)
	{
		super(2000);
		this.gameId = gameId;
	}

	public static GameBasicInfoAction newInstance(long gameId)
	{
		return new GameBasicInfoAction(gameId);
	}
}
