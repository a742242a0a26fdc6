package com.elsavia.giftdaily.search.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.giftdaily.abs.AbsResponse;

import java.util.List;

/**
 * 搜索页的工具
 */
public class SearchGameToolResponse extends AbsResponse{
    /**
     * 工具列表
     */
	@JsonKey(name = "game_list")
	public List<ToolResponse> mToolResponse;
}
