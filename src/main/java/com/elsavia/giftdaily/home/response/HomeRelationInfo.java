/*
 * Describes one game for home-feed cards, filled mostly from JSON, with nested video, download,
 * up-content and operator blocks. isYY and isH5Game derive flags from yy_status and type_id.
 * from(DownloadTask) builds an instance without JSON by copying a download task's fields into the
 * game and into a fresh androidDown block.
 */
package com.elsavia.giftdaily.home.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.giftdaily.abs.AbsResponse;
import com.elsavia.giftdaily.downloader.item.DownloadTask;
import com.elsavia.giftdaily.game.response.GameOperatorInfoResponse;
import com.elsavia.giftdaily.game.response.GameUpContentResponse;
import com.elsavia.giftdaily.game.response.YYStatusResponse;
import com.elsavia.giftdaily.get.response.GameLabelResponse;

import java.util.List;

public class HomeRelationInfo extends AbsResponse
{
    @JsonKey(name = "site_id")
    public int siteId;

    @JsonKey(name = "game_id")
    public long gameId;

    @JsonKey(name = "is_follow")
    public int isFollow;

    @JsonKey(name = "is_subscribe")
    public int isSubscribe;

    @JsonKey(name = "title")
    public String title;

    @JsonKey(name = "icon")
    public String icon;

    @JsonKey(name = "subscribe_num")
    public int subscribeNum;

    @JsonKey(name = "down_num")
    public int downNum;

    @JsonKey(name = "video_play_status")
    public int video_play_status;

    @JsonKey(name = "game_url")
    public String game_url;

    @JsonKey(name = "is_horizontal_screen")
    public int isXYScreen;

    @JsonKey(name = "second_title")
    public String second_title;

    @JsonKey(name = "start_task_title")
    public String start_task_title;

    @JsonKey(name = "comment_score")
    public float comment_score;

    @JsonKey(name = "special_tag")
    public String special_tag;

    @JsonKey(name = "game_type_label")
    public String gameTypeLabel;

    @JsonKey(name = "tag_list")
    public List<GameLabelResponse> tag_list;
    @JsonKey(name = "type_id")
    public int type_id;
    @JsonKey(name = "yy_status")
    public List<YYStatusResponse> yy_status;

    /**
     * Scans the yy_status entries and returns true at the first one whose tag_id is 2. A null list
     * or no match gives false, so tags [1, 2] give true and tags [1, 3] give false.
     */
    public boolean isYY() {
        if (yy_status != null) {
            for (YYStatusResponse response : yy_status) {
                if (2 == response.tag_id) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A type_id of 5 marks an H5 game; any other value, including the default 0, gives false.
     */
    public boolean isH5Game() {
        return type_id == 5;
    }

    @JsonKey(name = "video_info")
    public HomeVideoInfo videoInfo;

    @JsonKey(name = "android_down")
    public HomeAndroidDownRespinse androidDown;

    @JsonKey(name = "game_up_content")
    public GameUpContentResponse game_up_content;

    @JsonKey(name = "operator_info")
    public GameOperatorInfoResponse operatorInfo;

    @JsonKey(name = "test_at")
    public long test_at;

    @JsonKey(name = "giftId")
    public long giftId;

    public String desc;

    public static HomeRelationInfo from(DownloadTask task) {

        HomeRelationInfo info = new HomeRelationInfo();
        // androidDown is created first because the file size, URL and package name below are
        // written into it.
        info.androidDown = new HomeAndroidDownRespinse();

        try
        {
            // task.gameId is text, and a null or non-numeric value throws inside parseLong. The
            // catch swallows that and gameId stays 0, so "123" gives 123 but "abc" leaves 0.
            info.gameId = Long.parseLong(task.gameId);
        }
        catch (Exception e)
        {
        }

        info.desc = task.desc;
        info.title = task.name;
        info.icon = task.iconUrl;
        info.androidDown.fileSize = task.fileSize;
        info.androidDown.downUrl = task.url;
        info.androidDown.packageName = task.packageName;
        return info;
    }

    /**
     * viewType, viewCount and index have no JsonKey, so they are left for code outside the parser
     * to set.
     */
    public int viewType;
    public int viewCount;
    public int index;
    @JsonKey(name = "timeStr")
    public String timeStr;

}
