/*
 * One ranked topic parsed from JSON with its relation_list items; sort and isShowSortBtn have no
 * JSON mapping and are set only in code.
 */
package com.elsavia.giftdaily.get.response;

import cn.bd.aide.lib.json.JsonField;

import com.elsavia.giftdaily.abs.AbsResponse;
import com.elsavia.giftdaily.home.response.HomeTopicRespinse;

import java.util.List;

public class GameRankResponse extends AbsResponse {
    @JsonField(name = "relation_type")
    public int relation_type;
    @JsonField(name = "name")
    public String name;
    @JsonField(name = "topic_id")
    public long topic_id;
    @JsonField(name = "relation_id")
    public int relation_id;

    public int sort;

    public boolean isShowSortBtn = false;

    @JsonField(name = "relation_list")
    public List<HomeTopicRespinse> relation_list;

    /**
     * Packs topic_id, name and the given position into a SortRecord; topic 15 at position 2 gives
     * id 15 and sort 2.
     */
    public SortRecord paseSortRecord(int position) {
        return new SortRecord(topic_id, name, position);
    }
}
