/*
 * Holds one game tool entry whose fields are bound by @JsonKey, and toolId takes its value from
 * the key "id".
 */
package com.elsavia.giftdaily.search.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.giftdaily.abs.AbsResponse;

/**
 * 游戏工具的数据对象（手游攻略的title, icon）
 */
public class Tool extends AbsResponse {
    /**
     * 游戏工具标题
     */
	@JsonKey(name = "title")
	public String title;

    /**
     * 工具id
     */
	@JsonKey(name = "id")
	public int toolId;

    /**
     * 工具的截图
     */
	@JsonKey(name = "url")
	public String url;

	/** 工具 类型 **/
	@JsonKey(name = "tool_type")
	public int tool_type;

	/** 工具 描述 **/
	@JsonKey(name = "description")
	public String description;

	/** 分享地址 **/
	@JsonKey(name = "share_url")
	public String share_url;

	/** 封面图 **/
	@JsonKey(name = "thumb")
	public String thumb;

	/**
	 * game_id is an int, so the value under "game_id" must fit in 32 bits.
	 */
	@JsonKey(name = "game_id")
	public int game_id;
}
