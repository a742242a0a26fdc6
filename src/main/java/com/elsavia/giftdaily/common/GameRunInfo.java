/*
 * Holds one game's play record: gameId and play_time are JSON-mapped, while packageName, startTime
 * and endTime are not, and GameRunStatisticsService uses them to measure play time.
 */
package com.elsavia.giftdaily.common;

import cn.bd.aide.lib.json.JsonField;

import com.elsavia.giftdaily.abs.AbsResponse;

public class GameRunInfo  extends AbsResponse {

    @JsonField(name = "game_id")
    public String gameId;

    @JsonField(name = "play_time")
    public long play_time;

    public String packageName;

    public long startTime;

    public long endTime;

    public GameRunInfo(long startTime, String gameId, String packageName) {
        this.startTime = startTime;
        this.gameId = gameId;
        this.packageName = packageName;
    }

    /**
     * Used for a launch report, which carries play_time 0.
     */
    public GameRunInfo(String gameId) {
        this.gameId = gameId;
        play_time = 0;
    }

}
