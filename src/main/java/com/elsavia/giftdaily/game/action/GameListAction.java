/*
 * Builds a paged game-list action with parent code 2050. Each constructor fills page, sets a page
 * size of 20 and sets at most one filter: type, tag key, operator id or search text. The other
 * filters keep their Java defaults of 0 or null, and each static factory picks one constructor.
 */
package com.elsavia.giftdaily.game.action;

import cn.bd.aide.lib.annotation.ActionParam;

import com.elsavia.giftdaily.abs.AbsGameAction;

public class GameListAction extends AbsGameAction {
	@ActionParam(key = "operator_id")
	public long operatorId;

	@ActionParam(key = "sort")
	public int sort = 0;

	@ActionParam(key = "type_id")
	public int typeId;

	@ActionParam(key = "tag_key")
	public String tagKey;

	@ActionParam(key = "q")
	public String query;

	@ActionParam(key = "page")
	public int page;

	@ActionParam(key = "page_size")
	public int pageSize;

	public GameListAction(int page) {
		super(2050);
		this.page = page;
		this.pageSize = 20;
		// Only the page-only constructor sets typeId, here to 7; the other constructors leave it
		// at 0.
		this.typeId = 7;

	}

	/**
	 * The (String, int) and (int, String) constructors differ only in argument order: tag key
	 * first versus page first.
	 */
	public GameListAction(String tagKey, int page) {
		super(2050);
		this.tagKey = tagKey;
		this.page = page;
		this.pageSize = 20;
	}

	public GameListAction(long operatorId, int page) {
		super(2050);
		this.operatorId = operatorId;
		this.page = page;
		this.pageSize = 20;
	}

	public GameListAction(int page, String query) {
		super(2050);
		this.query = query;
		this.page = page;
		this.pageSize = 20;
	}

	public static GameListAction newDefaultList(int page) {
		// The default list is the tag-key list for one fixed key, not the typeId-7 list that
		// newByPage builds.
		return new GameListAction("101601001", page);
	}

	public static GameListAction newWithQuery(int page, String query) {
		return new GameListAction(page, query);
	}

	public static GameListAction newWithOperator(long id, int page) {
		return new GameListAction(id, page);
	}

	public static GameListAction newWithTagKey(String tagKey, int page) {
		return new GameListAction(tagKey, page);
	}

	public static GameListAction newByPage(int page) {
		return new GameListAction(page);
	}
}
