/*
 * Holds an id, a title and a sort position, with Gson names id, title and sort, and implements
 * Serializable. The paseSortRecord methods of GameRankResponse and GameExItemResponse build it.
 */
package com.elsavia.giftdaily.get.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SortRecord implements Serializable {
    @SerializedName("id")
    public long id;
    @SerializedName("title")
    public String title;
    @SerializedName("sort")
    public int sort;

    public SortRecord(long id, String title, int sort) {
        this.id = id;
        this.title = title;
        this.sort = sort;
    }
}
