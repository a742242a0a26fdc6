/*
 * Download details that GameResponse reads under android_down: package, version name and code,
 * URL, size, MD5 and file type. It reads the same keys as AndroidDownResponse, keeps version_code
 * as a String and adds file_md5.
 */
package com.elsavia.giftdaily.game.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.giftdaily.abs.AbsResponse;

/**
 * 应用下载信息
 */
public class GameDownloadInfoResponse extends AbsResponse {
    @JsonKey(name = "package")
    public String pagename;

    @JsonKey(name = "version_name")
    public String version;

    @JsonKey(name = "version_code")
    public String versioncode;

    @JsonKey(name = "down_url")
    public String downurl;

    @JsonKey(name = "file_size")
    public long size;

    @JsonKey(name = "file_md5")
    public String md5;

    @JsonKey(name = "file_type")
    public int file_type;
}
