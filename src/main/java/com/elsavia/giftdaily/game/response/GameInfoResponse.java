/*
 * Summary of one game for lists, read from keys such as game_id, title, icon, yy_status and
 * android_down, plus two local ints. isYY scans yy_status and isH5Game tests type_id, so callers
 * can check these cases without reading the raw fields.
 */
package com.elsavia.giftdaily.game.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.giftdaily.abs.AbsResponse;

import java.util.List;

public class GameInfoResponse extends AbsResponse {

    @JsonKey(name = "game_id")
    public long game_id;

    @JsonKey(name = "title")
    public String title;

    @JsonKey(name = "icon")
    public String icon;

    @JsonKey(name = "developer_id")
    public long developer_id;

    @JsonKey(name = "description")
    public String desc;

    @JsonKey(name = "game_content")
    public String game_content;

    @JsonKey(name = "gift_id")
    public long gift_id;

    @JsonKey(name = "run_environment")
    public List<GameTagResponse> environment;

    @JsonKey(name = "yy_status")
    public List<YYStatusResponse> yy_status;

    @JsonKey(name = "language")
    public GameTagResponse language;

    @JsonKey(name = "android_down")
    public AndroidDownResponse android_down;

    @JsonKey(name = "down_num")
    public long down_num;

    @JsonKey(name = "subscribe_num")
    public int subscribe_num;

    @JsonKey(name = "comment_score")
    public String comment_score;

    @JsonKey(name = "type_id")
    public int type_id;

    /**
     * number and position carry no JSON key and default to 0.
     */
    public int number;

    public int position;

    /**
     * Returns true at the first yy_status entry whose tag_id is 2. A null or empty list, or one
     * without that tag, gives false. For example, tags [1, 2] give true.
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

    /**
     * True only when type_id is 5.
     */
    public boolean isH5Game() {
        return type_id == 5;
    }
}
