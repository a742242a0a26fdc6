package com.elsavia.giftdaily.search.response;

import cn.bd.aide.lib.b.a;

import com.elsavia.giftdaily.abs.AbsResponse;

import java.util.List;

/**
 * 搜索页的工具
 */
public class SearchGameToolResponse extends AbsResponse{
    /**
     * 工具列表
     */
	@a(a = "game_list")
	public List<ToolResponse> mToolResponse;
}
