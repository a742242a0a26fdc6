/*
 * Describes one installed game, with each annotated field bound to its server JSON key, and can
 * also be rebuilt locally from a DownloadTask. getDesc supplies a size label when no description
 * was sent. The nested AndroidDownResponse carries the file size, download URL and package name
 * that DownloadItem.fromInstalledGame reads.
 */
package com.elsavia.giftdaily.downloader.response;

import cn.bd.aide.lib.annotation.SerializedName;
import cn.bd.aide.lib.util.StringUtils;

import com.elsavia.giftdaily.abs.AbsResponse;
import com.elsavia.giftdaily.downloader.item.DownloadTask;
import com.elsavia.giftdaily.game.response.AndroidDownResponse;
import com.elsavia.giftdaily.game.response.GameUpContentResponse;
import com.elsavia.giftdaily.utils.FileSizeFormatter;

public class InstalledGameResponse extends AbsResponse{
    @SerializedName(value = "special_tag")
    public String special_tag;
    @SerializedName(value = "game_id")
    public long game_id;
    /**
     * The server key "title" lands in name, which is what DownloadItem uses as the display name.
     */
    @SerializedName(value = "title")
    public String name;
    @SerializedName(value = "icon")
    public String icon;
    @SerializedName(value = "android_down")
    public AndroidDownResponse android_down;
    public String desc;
    @SerializedName(value = "down_num")
    public int down_num;
    @SerializedName(value = "comment_score")
    public float comment_score;
    @SerializedName(value = "game_up_content")
    public GameUpContentResponse game_up_content;
    @SerializedName(value = "start_task_title")
    public String start_task_title;

    public int viewCount;
    public int viewType;

    /**
     * An empty desc with download info present yields the formatted file size; otherwise desc is
     * returned as is, even when empty and android_down is null.
     */
    public String getDesc() {
        if (StringUtils.isEmpty(desc) && android_down != null)
            return FileSizeFormatter.formatSize(android_down.file_size);
        return desc;
    }

    public static InstalledGameResponse from(DownloadTask downloadTask){
        InstalledGameResponse game = new InstalledGameResponse();
        // Created up front so the size, URL and package below have somewhere to go; entries built
        // here always have non-null android_down.
        game.android_down = new AndroidDownResponse();
        try {
            // Long.parseLong throws on null or on text such as "abc"; the catch then leaves
            // game_id at its default 0.
            game.game_id = Long.parseLong(downloadTask.gameId);
        } catch (Exception e) {
            // a missing or malformed id leaves game_id unset
        }
        game.desc = downloadTask.desc;
        game.name = downloadTask.name;
        game.icon = downloadTask.iconUrl;
        game.android_down.file_size = downloadTask.fileSize;
        game.android_down.downurl = downloadTask.url;
        game.android_down.pagename = downloadTask.packageName;
        return game;
    }
}
