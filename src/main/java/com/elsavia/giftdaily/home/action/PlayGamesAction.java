/*
 * Builds request 2113 carrying the caller's list of GameRunInfo under the key play_games, with
 * encryption mode 4.
 */
package com.elsavia.giftdaily.home.action;

import cn.bd.aide.lib.annotation.ActionParam;

import com.elsavia.giftdaily.abs.AbsGameAction;
import com.elsavia.giftdaily.common.GameRunInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 2113 上传游戏列表
 */

public class PlayGamesAction extends AbsGameAction {

    @ActionParam(key = "play_games")
    public List<GameRunInfo> playGames = new ArrayList<GameRunInfo>();

    private PlayGamesAction(List<GameRunInfo> list){
        super(2113);
        // Stores the caller's list reference in place of the default empty list; a null argument
        // leaves the field null.
        this.playGames = list;
        useEncrypt((byte) 4);
    }

    public static PlayGamesAction newInstance(List<GameRunInfo> list) {
        return new PlayGamesAction(list);
    }
}
