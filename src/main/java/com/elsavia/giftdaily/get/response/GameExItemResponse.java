/*
 * One section of a combined list, filled in code since none of its fields has a JSON mapping. type
 * decides the data and the answers of getId and getTitle: 0 and 2 give fixed ids and titles, and
 * any other value, including the default 1, reads the topic in commItem.
 */
package com.elsavia.giftdaily.get.response;

import com.elsavia.giftdaily.abs.AbsResponse;
import com.elsavia.giftdaily.home.response.HomeRelationInfo;

import java.util.List;

public class GameExItemResponse extends AbsResponse {
    /**
     * 类型，0-表示近期开测的数据，1-表示专题，2-表示每日新发现
     */
    public int type = 1;

    public int sort;

    public boolean isShowSortBtn = false;

    /**
     * 专题数据
     */
    public RelationListResponse commItem;

    /**
     * 近期开测的数据
     */
    public List<HomeRelationInfo> todayTestItem;

    /**
     * 获取id
     */
    public long getId() {
        if (type == 0) {
            return 0;
        } else if (type == 2) {
            return 1;
        } else {
            // Every type other than 0 and 2 ends here, so commItem must be set for those items.
            return commItem.topic_id;
        }
    }

    public String getTitle() {
        String title = "";
        // The catch covers a null commItem, in which case the empty title is returned.
        try {
            if (type == 0) {
                title = "近期开测";
            } else if (type == 2) {
                title = "每日新发现";
            } else {
                title = commItem.name;
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return title;
    }

    public SortRecord paseSortRecord(int position) {
        // position becomes the sort value; a type 0 item at position 3 gives id 0, the recent-test
        // title and sort 3.
        return new SortRecord(getId(), getTitle(), position);
    }
}
