/*
 * One game in GameDetailResponse's top_game_list, with its icon, title, ids, counts, star, content
 * and publish time. Several fields are stored under names that differ from their keys.
 */
package com.elsavia.giftdaily.game.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.giftdaily.abs.AbsResponse;

import java.util.List;

public class GameTopGameListResponse extends AbsResponse{

    @JsonKey(name = "gift_id")
    public long fid;

    @JsonKey(name = "icon")
    public String icon;

    @JsonKey(name = "title")
    public String subject;

    @JsonKey(name = "developer_id")
    public long developerId;

    @JsonKey(name = "operator_id")
    public long operatorId;

    @JsonKey(name = "game_id")
    public long kuid;

    @JsonKey(name = "gift_id")
    public long kaid;

    /**
     * Read from the camel-case key isFollow, not is_follow as in GameResponse.
     */
    @JsonKey(name = "isFollow")
    public int isFollow;

    @JsonKey(name = "content")
    public String content;

    @JsonKey(name = "publish_at")
    public long dateline;

    @JsonKey(name = "star")
    public String star;

    @JsonKey(name = "down_num")
    public int downNum;

    @JsonKey(name = "subscribe_num")
    public int subscribe_num;

    @JsonKey(name = "yy_status")
    public List<YYStatusResponse> yy_status;

    /**
     * Walks yy_status and returns true at the first tag_id of 2. A null or empty list, or one
     * without that tag, gives false.
     */
    public boolean isYY() {
        if (yy_status != null) {
            for (YYStatusResponse statusResponse : yy_status) {
                if (statusResponse.tag_id == 2) {
                    return true;
                }
            }
        }
        return false;
    }
}
