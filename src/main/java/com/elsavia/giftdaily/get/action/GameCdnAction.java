/*
 * Defines a request whose annotated public fields, page and rank_type, are sent as parameters,
 * with the request code given to AbsGameCdnAction. The private constructor sends callers through
 * the named factories. Each factory fixes one code and a page, and only createRankList also sets
 * rankType.
 */
package com.elsavia.giftdaily.get.action;

import cn.bd.aide.lib.annotation.ActionParam;

import com.elsavia.giftdaily.abs.AbsGameCdnAction;

/**
 * The lists of the "get" tab, read from the game CDN like GameTagListAction. The tree names no
 * codes for them, so they take free codes next to the game lists (2050-2056): classify 2053,
 * experience feed 2054, rank blocks 2055, zones 2057, one rank list 2058, recent tests 2059.
 */
public class GameCdnAction extends AbsGameCdnAction {

    @ActionParam(key = "page")
    public int page;

    @ActionParam(key = "rank_type")
    public int rankType;

    private GameCdnAction(int requestType, int page) {
        // rankType stays 0 for every action except the rank list.
        super(requestType);
        this.page = page;
    }

    /**
     * Tag groups of the classify page (ClassifyResponse).
     */
    public static GameCdnAction create() {
        // Always page 1; callers cannot ask for a later page of the classify tags.
        return new GameCdnAction(2053, 1);
    }

    /**
     * Sections of the experience page (GameExtResponse), all in one page.
     */
    public static GameCdnAction createExperience() {
        return new GameCdnAction(2054, 1);
    }

    /**
     * Rank blocks of the rank page (GameRankListResponse).
     */
    public static GameCdnAction createRanks(int page) {
        return new GameCdnAction(2055, page);
    }

    /**
     * Special zones (GameSpecialListResponse).
     */
    public static GameCdnAction createZones(int page) {
        return new GameCdnAction(2057, page);
    }

    /**
     * One ranking (NewGameRankListResponse) of the given rank_type.
     */
    public static GameCdnAction createRankList(int rankType, int page) {
        GameCdnAction action = new GameCdnAction(2058, page);
        // Set after construction, because the constructor takes only the code and the page.
        action.rankType = rankType;
        return action;
    }

    /**
     * Games opening for test, grouped by day (GameDateTestListResponse).
     */
    public static GameCdnAction createRecentTests(int page) {
        return new GameCdnAction(2059, page);
    }
}
