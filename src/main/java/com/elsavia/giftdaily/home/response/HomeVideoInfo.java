/*
 * Maps a game's video: its title, a string video id, a cover image, the tags as one string and an
 * integer screen value.
 */
package com.elsavia.giftdaily.home.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.giftdaily.abs.AbsResponse;

public class HomeVideoInfo extends AbsResponse
{
	@JsonKey(name = "title")
	public String title;   
	
	@JsonKey(name = "video_id")
	public String videoId;
	
	@JsonKey(name = "cover")
	public String cover;
	
	@JsonKey(name = "tags")
	public String tags;
	
	@JsonKey(name = "screen")
	public int screen;
}
