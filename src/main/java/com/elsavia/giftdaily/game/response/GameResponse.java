/*
 * Full detail of one game, nested under game in GameDetailResponse. It covers identity, scores and
 * counts, download, video, operator and developer info, tags, carousel, archives, tools and group
 * and binding fields. Several server flags arrive as 0/1 ints, and the boolean methods at the end
 * turn them into checks. isSpecial decides from two lists whether featured data is present.
 */
package com.elsavia.giftdaily.game.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.giftdaily.abs.AbsResponse;

import java.util.List;

public class GameResponse extends AbsResponse {
    @JsonKey(name = "game_id")
    public long gameid;

    @JsonKey(name = "type_id")
    public int type_id;

    @JsonKey(name = "gift_id")
    public long giftId;

    @JsonKey(name = "game_content")
    public String content;

    @JsonKey(name = "publish_at")
    public long dateline;

    @JsonKey(name = "comment_score")
    public float comment_score;

    @JsonKey(name = "comment_num")
    public int comment_num;

    @JsonKey(name = "star")
    public String star;

    @JsonKey(name = "description")
    public String desc;

    @JsonKey(name = "icon")
    public String icon;

    @JsonKey(name = "subscribe_num")
    public int subscribe_num;

    @JsonKey(name = "down_num")
    public int downNum;

    @JsonKey(name = "title")
    public String subject;

    @JsonKey(name = "wap_url")
    public String wapUrl;

    /**
     * isFollow, is_subscribe, is_wx_bind and is_wx_subscribe are read through isFollow(),
     * is_subscribe(), isWxBind() and isWxSubscribe(). Each returns true only for the value 1, so
     * 0, 2 or any other value gives false.
     */
    @JsonKey(name = "is_follow")
    public int isFollow;

    @JsonKey(name = "is_subscribe")
    public int is_subscribe;

    @JsonKey(name = "is_go_clock")
    public int is_go_clock;

    @JsonKey(name = "in_go_clock")
    public int in_go_clock;

    /**
     * Reads the android_down key as a GameDownloadInfoResponse, while GameInfoResponse maps the
     * same key to AndroidDownResponse.
     */
    @JsonKey(name = "android_down")
    public GameDownloadInfoResponse gameDownloadInfo;

    @JsonKey(name = "video_info")
    public GameVideoInfoResponse gameVideoInfo;

    @JsonKey(name = "operator_info")
    public GameOperatorInfoResponse gameOperatorInfo;

    @JsonKey(name = "develop_info")
    public GameDeveloperInfoResponse gameDeveloperInfo;

    @JsonKey(name = "developer_words")
    public String developer_words;

    @JsonKey(name = "run_environment")
    public List<GameTagResponse> environment;

    @JsonKey(name = "yy_status")
    public List<YYStatusResponse> yy_status;

    @JsonKey(name = "tag_list")
    public List<GameTagListResponse> gameTagList;

    /*特色数据*/
    @JsonKey(name = "game_carousel")
    public List<GameCarouselResponse> gameCarouselResponses;

    @JsonKey(name = "pic_list")
    public List<GameDetailImagesListResponse> imagesList;

    @JsonKey(name = "game_type_label")
    public String gameTypeLabel; //类型标签

    @JsonKey(name = "game_up_content")
    public GameUpContentResponse game_up_content; //更新内容

    @JsonKey(name = "game_archive")
    public List<GameArchiveResponse> gameArchiveResponses;

    @JsonKey(name = "game_tool")
    public List<GameToolResponse> gameToolResponses;

    @JsonKey(name = "game_url")
    public String game_url; // H5游戏填写URL地址

    @JsonKey(name = "is_horizontal_screen")
    public int isXYScreen; //是否横屏

    @JsonKey(name = "editor_words")
    public String editor_words;

    @JsonKey(name = "hide_game_content")
    public int hide_game_content;

    @JsonKey(name = "qq_qun_no")
    public String qqGroupNo;

    @JsonKey(name = "qq_qun_url")
    public String qqGroupUrl;

    @JsonKey(name = "qq_qun_key")
    public String qqGroupKey;

    @JsonKey(name = "qq_qun_word")
    public String qqGroupWord;

    @JsonKey(name = "is_wx_bind")
    public int is_wx_bind;

    @JsonKey(name = "is_wx_subscribe")
    public int is_wx_subscribe;

    /**
     * True only when type_id is 5, the same test as GameInfoResponse.isH5Game.
     */
    public boolean isH5Game() {
        return type_id == 5;
    }

    /**
     * Scans yy_status and stops at the first entry with tag_id 2; a null list or no match gives
     * false.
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
     * Needs both gameCarouselResponses and gameArchiveResponses to be non-null and non-empty. For
     * example, three carousel items with an empty archive list give false. gameToolResponses plays
     * no part.
     */
    public boolean isSpecial() {
        return gameCarouselResponses != null && gameCarouselResponses.size() > 0 && gameArchiveResponses != null && gameArchiveResponses.size() > 0;
    }

    /**
     * Returns whether is_subscribe equals 1. The method shares its name with the field, which Java
     * allows because fields and methods are looked up separately.
     */
    public boolean is_subscribe() {
        return is_subscribe == 1;
    }

    public boolean isFollow() {
        return isFollow == 1;
    }

    public boolean isWxBind() {
        return is_wx_bind == 1;
    }

    public boolean isWxSubscribe() {
        return is_wx_subscribe == 1;
    }
}
