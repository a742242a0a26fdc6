/*
 * Builds an AbsGameAction with parent code 2052 that names a video by its string id and its game
 * by numeric id.
 */
package com.elsavia.giftdaily.game.action;

import cn.bd.aide.lib.annotation.ActionParam;

import com.elsavia.giftdaily.abs.AbsGameAction;

public class GameVideoAction extends AbsGameAction
{

	@ActionParam(key = "video_id")
	public String videoId;
	@ActionParam(key = "game_id")
	public long gameId;
	@ActionParam(key = "is_high")
	public int isHigh;

	public GameVideoAction(String videoId, long gameId)
	{
		super(2052);
		this.videoId = videoId;
		this.gameId = gameId;
		// is_high is always 1 from this constructor; no argument changes it.
		this.isHigh = 1;
	}

	public static GameVideoAction newInstance(String videoId, long gameId)
	{
		return new GameVideoAction(videoId, gameId);
	}

}
