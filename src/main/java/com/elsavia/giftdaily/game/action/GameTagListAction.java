/*
 * Builds one page of games for a tag key on AbsGameCdnAction. It uses the same code 2050 and page
 * size 20 as GameListAction, but here the caller chooses sort.
 */
package com.elsavia.giftdaily.game.action;

import cn.bd.aide.lib.annotation.ActionParam;

import com.elsavia.giftdaily.abs.AbsGameCdnAction;

public class GameTagListAction extends AbsGameCdnAction
{

	@ActionParam(key = "tag_key")
	public String tagKey;

	@ActionParam(key = "sort")
	public int sort;

	@ActionParam(key = "page")
	public int page;

	@ActionParam(key = "page_size")
	public int pageSize;

	public GameTagListAction(String tagKey, int sort, int page)
	{
		super(2050);
		this.tagKey = tagKey;
		this.sort = sort;
		this.page = page;
		// pageSize is fixed at 20 whatever arguments are passed.
		this.pageSize = 20;

	}

	public static GameTagListAction newInstance(String tagKey, int sort, int page)
	{
		return new GameTagListAction(tagKey, sort, page);
	}

}
