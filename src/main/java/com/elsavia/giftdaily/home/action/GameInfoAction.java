/*
 * Builds request 2200 with refresh supplied by the caller, game_id read from PrefsCache when the
 * action is constructed, and hide_topic_rand fixed at 1, using encryption mode 1.
 */
package com.elsavia.giftdaily.home.action;

import cn.bd.aide.lib.annotation.ActionParam;

import com.elsavia.giftdaily.PrefsCache;
import com.elsavia.giftdaily.abs.AbsGameAction;

/**
 * 2200 获取游戏信息
 */

public class GameInfoAction extends AbsGameAction {

    @ActionParam(key = "refresh")
    public int refresh = 0;

    @ActionParam(key = "game_id")
    public long gameId = 0;

    @ActionParam(key = "hide_topic_rand")
    public long hideTopicRand = 1;

    private GameInfoAction(int refresh){
        super(2200);
        this.refresh = refresh;
        // Read once here, so a game id stored after the action is built is not sent.
        this.gameId = PrefsCache.takeYxkGameId();
        useEncrypt((byte) 1);
    }

    public static GameInfoAction newInstance(int refresh) {
        return new GameInfoAction(refresh);
    }
}
