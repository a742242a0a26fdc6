/*
 * One block of a review's body, filled from JSON through JsonKey fields; ReviewActivity picks the
 * view for each block from type, and isH5 and isYY classify it from type_id and yy_status.
 */
package com.elsavia.giftdaily.review;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.giftdaily.abs.AbsResponse;
import com.elsavia.giftdaily.game.response.IsHorizontalScreen;
import com.elsavia.giftdaily.game.response.YYStatusResponse;

import java.util.List;

public class ReviewContentResponse extends AbsResponse {
    /**
     * 内容类型 1文本 2图片 3视频 4游戏 5html网页
     */
    @JsonKey(name = "type")
    public int type;
    /**
     * 内容：(文本、图片json、视频、游戏、html)
     */
    @JsonKey(name = "content")
    public String content;
    @JsonKey(name = "type_id")
    public int type_id;
    @JsonKey(name = "icon")
    public String icon;
    @JsonKey(name = "title")
    public String title;
    @JsonKey(name = "text")
    public String text;
    @JsonKey(name = "down_num")
    public int down_num;
    @JsonKey(name = "url")
    public String url;
    @JsonKey(name = "game_id")
    public int game_id;
    /**
     * Field pagename holds the JSON key package.
     */
    @JsonKey(name = "package")
    public String pagename;
    /**
     * 文件大小
     */
    @JsonKey(name = "file_size")
    public long file_size;
    @JsonKey(name = "down_url")
    public String down_url;
    @JsonKey(name = "file_type")
    public int file_type;
    @JsonKey(name = "is_subscribe")
    public int is_subscribe;
    @JsonKey(name = "is_horizontal_screen")
    public IsHorizontalScreen isXYScreen;
    @JsonKey(name = "yy_status")
    public List<YYStatusResponse> yy_status;

    /**
     * 是否H5类型（type_id为5）
     */
    public boolean isH5(){
        // Only type_id decides this; type is not consulted.
        if (type_id==5){
            return true;
        }
        return false;
    }

    /**
     * 是否YY类游戏类型
     */
    public boolean isYY() {
        // A missing or empty list gives false; the first entry with tag_id 2 makes it true,
        // whatever the other entries hold.
        if (yy_status==null){
            return false;
        }
        for (YYStatusResponse yyStatus : yy_status) {
            if (yyStatus.tag_id==2){
                return true;
            }
        }
        return false;
    }
}
