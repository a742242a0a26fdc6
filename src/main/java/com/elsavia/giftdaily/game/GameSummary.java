/*
 * Serializable holder of public fields for one game: count, name, icon, url, rating and time.
 */
package com.elsavia.giftdaily.game;

import java.io.Serializable;

public class GameSummary implements Serializable {

    public long totalCount;

    public String name;

    public String icon;

    public String url;

    public float rating;

    public long time;
}
