/*
 * Request for one page of a game's topics. It carries the game id, page number and topic type
 * given to newInstance, and pageSize, which stays at 20 unless set after construction. The
 * constructor is private, so instances come only from newInstance.
 */
package com.elsavia.giftdaily.gift.action;

import cn.bd.aide.lib.annotation.RequestParam;

import com.elsavia.giftdaily.abs.AbsAction;

/***
 * 游戏专题
 */
public class GameTopicAction extends AbsAction {

    /***
     * 每页项目数量
     */
    @RequestParam(name = "pageSize")
    public int pageSize = 20;

    @RequestParam(name = "gameId")
    public long gameId;

    @RequestParam(name = "page")
    public int page;

    @RequestParam(name = "topicType")
    public int topicType;

    /**
     * Passes 8021 to AbsAction and calls useEncrypt with 1 before filling in the fields.
     */
    private GameTopicAction(long gameId, int page, int topicType) {
        super(8021);
        useEncrypt((byte) 1);
        this.gameId = gameId;
        this.page = page;
        this.topicType = topicType;
    }

    public static GameTopicAction newInstance(long gameId, int page, int topicType) {
        return new GameTopicAction(gameId, page, topicType);
    }
}
