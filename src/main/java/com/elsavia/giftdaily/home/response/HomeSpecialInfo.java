/*
 * Maps a special collection: its id, name and description, an integer type and its topic entries.
 */
package com.elsavia.giftdaily.home.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.giftdaily.abs.AbsResponse;

import java.util.List;

public class HomeSpecialInfo extends AbsResponse
{
	@JsonKey(name = "special_id")
	public int specialId;
	
	@JsonKey(name = "name")
	public String name;
	
	@JsonKey(name = "description")
	public String description;
	
	@JsonKey(name = "special_type")
	public int specialType;     // 1:玩家专辑  2:游戏专辑
	
	/**
	 * The JSON key list is kept in historyList as HomeTopicRespinse items.
	 */
	@JsonKey(name = "list")
	public List<HomeTopicRespinse> historyList;
}
