package com.elsavia.giftdaily.search.response;

import cn.bd.aide.lib.b.a;

import com.elsavia.giftdaily.abs.AbsResponse;

/**
 * 游戏工具的数据对象（手游攻略的title, icon）
 */
public class Tool extends AbsResponse {
    /**
     * 游戏工具标题
     */
	@a(a = "title")
	public String title;

    /**
     * 工具id
     */
	@a(a = "id")
	public int toolId;

    /**
     * 工具的截图
     */
	@a(a = "url")
	public String url;

	/** 工具 类型 **/
	@a(a = "tool_type")
	public int tool_type;

	/** 工具 描述 **/
	@a(a = "description")
	public String description;

	/** 分享地址 **/
	@a(a = "share_url")
	public String share_url;

	/** 封面图 **/
	@a(a = "thumb")
	public String thumb;

	/**
	 * game_id is an int here, as in ToolResponse; toolId above is annotated "id", not "toolId".
	 */
	@a(a = "game_id")
	public int game_id;
}
