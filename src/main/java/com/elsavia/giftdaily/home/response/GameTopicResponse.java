/*
 * Maps a game topic: its name, intro and cover, counts of games and plays, and the GameResponse
 * entries it contains.
 */
package com.elsavia.giftdaily.home.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.giftdaily.abs.AbsResponse;
import com.elsavia.giftdaily.game.response.GameResponse;

import java.util.List;

public class GameTopicResponse extends AbsResponse 
{
	@JsonKey(name = "name")
	public String name;
	
	@JsonKey(name = "intro")
	public String intro;
	
	@JsonKey(name = "cover")
	public String cover;
	
	/**
	 * game_num comes from its own key and is not derived from game_list, so it may differ from the
	 * list's size.
	 */
	@JsonKey(name = "game_num")
	public int game_num;
	
	@JsonKey(name = "play_num")
	public int play_num;
	
	@JsonKey(name = "game_list")
	public List<GameResponse> game_list;
	
}
